package com.norrivio.galaxywallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class WallpaperImageLoader {

	public static final WallpaperImageLoader.WallpaperImageLoaderCompanion factory;

	static {
		WallpaperImageLoader.WallpaperImageLoaderCompanion companion = new WallpaperImageLoader.WallpaperImageLoaderCompanion();
		factory = companion;
	}

	public static final class WallpaperImageLoaderCompanion {

		private WallpaperImageLoaderCompanion() {
		}

		/**
		 * Switching on the source enum throws NullPointerException if getSource returns null. The
		 * default branch loads the raw URL string and ignores isBlurred.
		 */
		public final com.bumptech.glide.j_2<Drawable> loadDrawable(Wallpaper w, Context ctx, boolean isBlurred) {
			com.bumptech.glide.j_2 builder;
			switch (SourceSettings.companion.getSource()) {
				case FIREBASE:
					// Only this branch uses the app's own request manager; the S3 and default
					// branches go through c_2.t.
					builder = GlideHelper.getGlideRequestManager(ctx).p(StorageUrlResolver.companion.getStorageReference(w.getUrl(), isBlurred));
					break;
				case S3:
					builder = com.bumptech.glide.c_2.t(ctx).p(ConfigHolder.companion.getS3Url(w.getUrl(), isBlurred));
					break;
				default:
					builder = com.bumptech.glide.c_2.t(ctx).q(w.getUrl());
			}

			// Ties the request to the wallpaper's version.
			builder.b0(new com.bumptech.glide.s.b_2(w.getVersion()));
			return builder;
		}

		/**
		 * Always asks for the unblurred image: both resolvers get false, whatever the source.
		 */
		public final com.bumptech.glide.j_2<Bitmap> loadBitmap(Wallpaper wallpaper, Context context) {
			com.bumptech.glide.j_2 builder;
			GlideRequestBuilder<Bitmap> bitmapRequest;
			Object model;
			switch (SourceSettings.companion.getSource()) {
				case FIREBASE:
					bitmapRequest = GlideHelper.getGlideRequestManager(context).e();
					model = StorageUrlResolver.companion.getStorageReference(wallpaper.getUrl(), false);
					builder = bitmapRequest.E0(model);
					break;
				case S3:
					bitmapRequest = GlideHelper.getGlideRequestManager(context).e();
					model = ConfigHolder.companion.getS3Url(wallpaper.getUrl(), false);
					builder = bitmapRequest.E0(model);
					break;
				default:
					builder = com.bumptech.glide.c_2.t(context).e().F0(wallpaper.getUrl());
			}

			// Same version tie as loadDrawable, so bitmap and drawable requests for one wallpaper
			// use the same version.
			builder.b0(new com.bumptech.glide.s.b_2(wallpaper.getVersion()));
			return builder;
		}
	}
}
