/*
 * Holds the Play review manager in a static field and offers, through actions, the calls that set
 * it up and start a review. initReviewManager must run before requestReview. requestReview asks
 * for review info and leaves the launch to ReviewCompleteListener.
 */
package com.norrivio.galaxywallpapers;

import android.app.Activity;
import android.content.Context;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class ReviewHelper {

	/**
	 * Null until initReviewManager runs. A later call replaces the manager.
	 */
	private static ReviewManager reviewManager;
	public static final com.norrivio.galaxywallpapers.ReviewHelper.ReviewHelperCompanion actions;

	public static final ReviewManager getReviewManager() {
		return reviewManager;
	}

	public static final void setReviewManager(ReviewManager manager) {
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
			// The factory takes a context, and the created manager is shared by all later review
			// requests.
			ReviewManager manager = ReviewManagerFactory.create(context);
			ReviewHelper.setReviewManager(manager);
		}

		/**
		 * Precondition: initReviewManager must have run, or manager.requestReviewFlow() throws
		 * NullPointerException. The listener keeps the activity so the review flow can start once
		 * the request finishes.
		 */
		public final void requestReview(Activity activity) {
			ReviewManager manager = ReviewHelper.getReviewManager();
			ReviewCompleteListener<?> listener = new ReviewCompleteListener<>(activity);
			manager.requestReviewFlow().addOnCompleteListener(listener);
		}
	}
}
