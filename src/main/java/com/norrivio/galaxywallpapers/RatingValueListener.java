/*
 * Logs each rating chosen in the dialog under the "rating" event with key rating_value. The
 * fromUser flag is not recorded.
 */
package com.norrivio.galaxywallpapers;

import android.os.Bundle;
import com.codemybrainsout.ratingdialog.RatingDialog;

final class RatingValueListener implements RatingDialog.Builder.RatingDialogListener {

	public static final RatingValueListener INSTANCE;

	@Override
	public final void onRatingSelected(float rating, boolean fromUser) {
		Bundle bundle = new Bundle();
		bundle.putFloat("rating_value", rating);
		Analytics.companion.logEvent("rating", bundle);
	}

	static {
		RatingValueListener listener = new RatingValueListener();
		INSTANCE = listener;
	}
}
