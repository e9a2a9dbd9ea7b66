package com.norrivio.galaxywallpapers;

import android.app.Activity;

public final class RatingDialogHelper {
	public static final RatingDialogHelper.RatingDialogFactory factory;

	static {
		RatingDialogHelper.RatingDialogFactory instance = new RatingDialogHelper.RatingDialogFactory();
		factory = instance;
	}

	public static final class RatingDialogFactory {

		private RatingDialogFactory() {
		}

		/**
		 * Builds a new dialog on each call. The value and feedback listeners are shared
		 * singletons; only the dismiss listener is per call, because it holds the activity.
		 */
		public final d.c.a.g_2 createRatingDialog(Activity activity) {
			d.c.a.g_2.c_2 builder = new d.c.a.g_2.c_2(activity);
			builder.H(5.0F);
			builder.G(4);
			builder.F("");
			builder.B("");
			builder.D(RatingValueListener.INSTANCE);
			builder.C(RatingFeedbackListener.INSTANCE);
			builder.E(new RatingDismissListener(activity));
			d.c.a.g_2 dialog = builder.z();
			return dialog;
		}
	}
}
