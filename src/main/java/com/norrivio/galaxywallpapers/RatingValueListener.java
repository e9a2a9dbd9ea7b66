package com.norrivio.galaxywallpapers;

import android.os.Bundle;

final class RatingValueListener implements d.c.a.g_2.c_2.b_2 {

	public static final RatingValueListener INSTANCE;

	@Override
	public final void a(float rating, boolean fromUser) {
		Bundle bundle = new Bundle();
		bundle.putFloat("rating_value", rating);
		Analytics.companion.logEvent("rating", bundle);
	}

	static {
		RatingValueListener listener = new RatingValueListener();
		INSTANCE = listener;
	}
}
