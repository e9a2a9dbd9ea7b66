package com.norrivio.galaxywallpapers;

import android.os.Bundle;

final class RatingFeedbackListener implements d.c.a.g_2.c_2.a {

	public static final RatingFeedbackListener INSTANCE;

	@Override
	public final void a(String value) {
		Bundle bundle = new Bundle();
		bundle.putString("rating_feedback", value);
		Analytics.companion.logEvent("rating", bundle);
	}

	static {
		RatingFeedbackListener listener = new RatingFeedbackListener();
		INSTANCE = listener;
	}
}
