package com.norrivio.galaxywallpapers;

import android.app.Activity;

final class RatingDismissListener implements d.c.a.g_2.c_2.c_3 {

	final Activity activity;

	RatingDismissListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void a(d.c.a.g_2 dialog, float value, boolean validationText) {
		dialog.dismiss();
		ReviewHelper.actions.requestReview(this.activity);
	}
}
