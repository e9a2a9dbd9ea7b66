/*
 * Builds Glide requests for a wallpaper image, choosing the model by the configured source.
 * FIREBASE uses a storage reference, S3 uses an S3 image model, and any other source uses the raw
 * URL. loadDrawable serves a possibly blurred variant, while loadBitmap always asks for the
 * unblurred one. Both add the wallpaper version as the request signature before returning the
 * unstarted builder.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;

public final class WallpaperImageLoader {

	public static final WallpaperImageLoader.WallpaperImageLoaderCompanion factory;

	static {
		WallpaperImageLoader.WallpaperImageLoaderCompanion companion = new WallpaperImageLoader.WallpaperImageLoaderCompanion();
		factory = companion;
	}

	public static final class WallpaperImageLoaderCompanion {

		private WallpaperImageLoaderCompanion() {
		}

		public final RequestBuilder<Drawable> loadDrawable(Wallpaper w, Context ctx, boolean isBlurred) {
			RequestBuilder builder;
			switch (SourceSettings.companion.getSource()) {
				case FIREBASE:
					// Only this branch uses the app's own request manager; the S3 and default
					// branches go through Glide.with.
					builder = GlideHelper.getGlideRequestManager(ctx).load(StorageUrlResolver.Companion.getStorageReference(w.getUrl(), isBlurred));
					break;
				case S3:
					// Glide.with returns the standard manager, so this builder is not a
					// GlideRequestBuilder.
					builder = Glide.with(ctx).load(ConfigHolder.Companion.toImageModel(w.getUrl(), isBlurred));
					break;
				default:
					builder = Glide.with(ctx).load(w.getUrl());
			}

			// Ties the request to the wallpaper's version.
			builder.signature(new ObjectKey(w.getVersion()));
			return builder;
		}

		public final RequestBuilder<Bitmap> loadBitmap(Wallpaper wallpaper, Context context) {
			RequestBuilder builder;
			GlideRequestBuilder<Bitmap> bitmapRequest;
			Object model;
			switch (SourceSettings.companion.getSource()) {
				case FIREBASE:
					// Unlike loadDrawable, both FIREBASE and S3 go through the app's request
					// manager here.
					bitmapRequest = GlideHelper.getGlideRequestManager(context).asBitmap();
					model = StorageUrlResolver.Companion.getStorageReference(wallpaper.getUrl(), false);
					builder = bitmapRequest.load(model);
					break;
				case S3:
					bitmapRequest = GlideHelper.getGlideRequestManager(context).asBitmap();
					model = ConfigHolder.Companion.toImageModel(wallpaper.getUrl(), false);
					builder = bitmapRequest.load(model);
					break;
				default:
					builder = Glide.with(context).asBitmap().load(wallpaper.getUrl());
			}

			// A new version gives a new cache key, so an image cached for an older version is not
			// reused.
			builder.signature(new ObjectKey(wallpaper.getVersion()));
			return builder;
		}
	}
}
