/*
 * Runs when a rating clears the dialog's threshold: closes the dialog, then starts the in-app
 * review for the activity kept from construction.
 */
package com.norrivio.galaxywallpapers;

import android.app.Activity;
import com.codemybrainsout.ratingdialog.RatingDialog;

final class RatingDismissListener implements RatingDialog.Builder.RatingThresholdClearedListener {

	final Activity activity;

	RatingDismissListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onThresholdCleared(RatingDialog dialog, float value, boolean validationText) {
		dialog.dismiss();
		ReviewHelper.actions.requestReview(this.activity);
	}
}
