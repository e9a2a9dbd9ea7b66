package com.norrivio.galaxywallpapers;

final class ReviewFailureListener implements d.e.b.e.a.e.b_2 {

	/**
	 * Holds no state, so one shared instance serves every review flow.
	 */
	public static final ReviewFailureListener INSTANCE;

	@Override
	public final void c(Exception it) {
		com.google.firebase.crashlytics.c_2.a().c(it);
	}

	static {
		ReviewFailureListener listener = new ReviewFailureListener();
		INSTANCE = listener;
	}
}
