/*
 * Builds the rating dialog for an activity through the library's builder and wires in the app's
 * three listeners. factory is the single shared entry point.
 */
package com.norrivio.galaxywallpapers;

import android.app.Activity;
import com.codemybrainsout.ratingdialog.RatingDialog;

public final class RatingDialogHelper {
	public static final RatingDialogHelper.RatingDialogFactory factory;

	static {
		RatingDialogHelper.RatingDialogFactory instance = new RatingDialogHelper.RatingDialogFactory();
		factory = instance;
	}

	public static final class RatingDialogFactory {

		private RatingDialogFactory() {
		}

		public final RatingDialog createRatingDialog(Activity activity) {
			RatingDialog.Builder builder = new RatingDialog.Builder(activity);
			// A rating of 5 clears the threshold and goes to RatingDismissListener. Lower ratings
			// lead to the feedback form.
			builder.threshold(5.0F);
			builder.session(4);
			builder.title("");
			builder.formTitle("");
			builder.onRatingChanged(RatingValueListener.INSTANCE);
			builder.onRatingBarFormSumbit(RatingFeedbackListener.INSTANCE);
			builder.onThresholdCleared(new RatingDismissListener(activity));
			RatingDialog dialog = builder.build();
			return dialog;
		}
	}
}
