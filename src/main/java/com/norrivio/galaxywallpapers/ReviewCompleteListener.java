/*
 * Second step of the in-app review: receives the result of requestReviewFlow and, on success,
 * launches the review flow for the stored activity.
 */
package com.norrivio.galaxywallpapers;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

// Starts the review flow once the review info is available; failures are reported to Crashlytics.
final class ReviewCompleteListener<ResultT> implements OnCompleteListener<ReviewInfo> {

	final Activity activity;

	ReviewCompleteListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onComplete(Task<ReviewInfo> request) {
		ReviewInfo reviewInfo;
		if (request.isSuccessful()) {
			reviewInfo = request.getResult();
			ReviewManager manager = ReviewHelper.getReviewManager();
			// A failure while launching is handled by ReviewFailureListener, not by this listener.
			manager.launchReviewFlow(this.activity, reviewInfo).addOnFailureListener(ReviewFailureListener.INSTANCE);
		} else {
			// The task failed, so getException holds its cause. No review is shown and the error
			// is only recorded.
			FirebaseCrashlytics.getInstance().recordException(request.getException());
		}

	}
}
