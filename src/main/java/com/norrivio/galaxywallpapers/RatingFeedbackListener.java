/*
 * Logs the text sent from the rating dialog's feedback form under the "rating" event. It is keyed
 * rating_feedback so it stays apart from logged star values.
 */
package com.norrivio.galaxywallpapers;

import android.os.Bundle;
import com.codemybrainsout.ratingdialog.RatingDialog;

final class RatingFeedbackListener implements RatingDialog.Builder.RatingDialogFormListener {

	public static final RatingFeedbackListener INSTANCE;

	@Override
	public final void onFormSubmitted(String value) {
		Bundle bundle = new Bundle();
		bundle.putString("rating_feedback", value);
		Analytics.companion.logEvent("rating", bundle);
	}

	static {
		RatingFeedbackListener listener = new RatingFeedbackListener();
		INSTANCE = listener;
	}
}
