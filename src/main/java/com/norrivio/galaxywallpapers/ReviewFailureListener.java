/*
 * Records any exception from launching the review flow in Crashlytics, using one shared INSTANCE.
 * Nothing is shown to the user.
 */
package com.norrivio.galaxywallpapers;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

final class ReviewFailureListener implements OnFailureListener {

	public static final ReviewFailureListener INSTANCE;

	@Override
	public final void onFailure(Exception it) {
		FirebaseCrashlytics.getInstance().recordException(it);
	}

	static {
		ReviewFailureListener listener = new ReviewFailureListener();
		INSTANCE = listener;
	}
}
