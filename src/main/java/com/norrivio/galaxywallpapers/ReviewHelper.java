package com.norrivio.galaxywallpapers;

import android.app.Activity;
import android.content.Context;

public final class ReviewHelper {

	/**
	 * Null until initReviewManager runs.
	 */
	private static com.google.android.play.core.review.a reviewManager;
	public static final com.norrivio.galaxywallpapers.ReviewHelper.ReviewHelperCompanion actions;

	public static final com.google.android.play.core.review.a getReviewManager() {
		return reviewManager;
	}

	public static final void setReviewManager(com.google.android.play.core.review.a manager) {
		reviewManager = manager;
	}

	static {
		com.norrivio.galaxywallpapers.ReviewHelper.ReviewHelperCompanion companion = new com.norrivio.galaxywallpapers.ReviewHelper.ReviewHelperCompanion();
		actions = companion;
	}

	public static final class ReviewHelperCompanion {

		private ReviewHelperCompanion() {
		}

		public final void initReviewManager(Context context) {
			com.google.android.play.core.review.a manager = com.google.android.play.core.review.b_2.a(context);
			ReviewHelper.setReviewManager(manager);
		}

		/**
		 * Precondition: initReviewManager must have run, or manager.b() throws
		 * NullPointerException. The listener keeps the activity so the review flow can start once
		 * the request finishes.
		 */
		public final void requestReview(Activity activity) {
			com.google.android.play.core.review.a manager = ReviewHelper.getReviewManager();
			ReviewCompleteListener<?> listener = new ReviewCompleteListener<>(activity);
			manager.b().a(listener);
		}
	}
}
