package com.norrivio.galaxywallpapers;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;

// Starts the review flow once the review info is available; failures are reported to Crashlytics.
final class ReviewCompleteListener<ResultT> implements d.e.b.e.a.e.a<ReviewInfo> {

	final Activity activity;

	ReviewCompleteListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void a(d.e.b.e.a.e.e_2<ReviewInfo> request) {
		ReviewInfo reviewInfo;
		// Only a successful result carries review info. Any other outcome is logged and no flow
		// starts.
		if (request.h()) {
			reviewInfo = request.f();
			// Reads the static manager again, so it must still be set when this callback runs.
			com.google.android.play.core.review.a manager = ReviewHelper.getReviewManager();
			manager.a(this.activity, reviewInfo).b(ReviewFailureListener.INSTANCE);
		} else {
			com.google.firebase.crashlytics.c_2.a().c(request.e());
		}

	}
}
