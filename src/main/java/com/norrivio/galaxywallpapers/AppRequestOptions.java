/*
 * Gives Glide request options whose chained calls return AppRequestOptions instead of the base
 * type, so callers can keep chaining without casting. Each override calls the superclass and then
 * casts its result, so all state and checks stay in RequestOptions and only the return type
 * changes. GlideRequestManager wraps any other options into this type before use, so requests from
 * that manager always see options of this class.
 */
package com.norrivio.galaxywallpapers;

import android.graphics.Bitmap;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.Priority;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
	@Override
	public AppRequestOptions optionalCenterInside() {
		// The cast relies on the superclass returning this instance or a copy of the same runtime
		// class. Any other return would throw ClassCastException here and in every override below.
		AppRequestOptions result = (AppRequestOptions)super.optionalCenterInside();
		return result;
	}

	@Override
	public AppRequestOptions optionalFitCenter() {
		AppRequestOptions result = (AppRequestOptions)super.optionalFitCenter();
		return result;
	}

	@Override
	public AppRequestOptions override(int width, int height) {
		AppRequestOptions result = (AppRequestOptions)super.override(width, height);
		return result;
	}

	@Override
	public AppRequestOptions priority(Priority priority) {
		AppRequestOptions result = (AppRequestOptions)super.priority(priority);
		return result;
	}

	@Override
	public <Y> AppRequestOptions set(Option<Y> option, Y y) {
		AppRequestOptions result = (AppRequestOptions)super.set(option, y);
		return result;
	}

	@Override
	public AppRequestOptions signature(Key signature) {
		AppRequestOptions result = (AppRequestOptions)super.signature(signature);
		return result;
	}

	@Override
	public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
		// Glide rejects a multiplier outside 0 to 1. For example, 0.5 turns a 1000 by 800 target
		// into 500 by 400.
		AppRequestOptions result = (AppRequestOptions)super.sizeMultiplier(sizeMultiplier);
		return result;
	}

	@Override
	public AppRequestOptions skipMemoryCache(boolean skip) {
		AppRequestOptions result = (AppRequestOptions)super.skipMemoryCache(skip);
		return result;
	}

	@Override
	public AppRequestOptions transform(Transformation<Bitmap> transformation) {
		AppRequestOptions result = (AppRequestOptions)super.transform(transformation);
		return result;
	}

	@Override
	public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean value) {
		AppRequestOptions result = (AppRequestOptions)super.useUnlimitedSourceGeneratorsPool(value);
		return result;
	}

	@Override
	public AppRequestOptions apply(BaseRequestOptions<?> requestOptions) {
		AppRequestOptions result = (AppRequestOptions)super.apply(requestOptions);
		return result;
	}

	@Override
	public AppRequestOptions autoClone() {
		// After this call, later changes are made on a copy instead of failing on locked options.
		AppRequestOptions result = (AppRequestOptions)super.autoClone();
		return result;
	}

	@Override
	public AppRequestOptions clone() {
		AppRequestOptions result = (AppRequestOptions)super.clone();
		return result;
	}

	@Override
	public AppRequestOptions decode(Class<?> resourceClass) {
		AppRequestOptions result = (AppRequestOptions)super.decode(resourceClass);
		return result;
	}

	@Override
	public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		AppRequestOptions result = (AppRequestOptions)super.diskCacheStrategy(strategy);
		return result;
	}

	@Override
	public AppRequestOptions downsample(DownsampleStrategy strategy) {
		AppRequestOptions result = (AppRequestOptions)super.downsample(strategy);
		return result;
	}

	@Override
	public AppRequestOptions lock() {
		// Returns this rather than the superclass result. Once locked, Glide refuses further
		// changes unless a clone is taken first.
		super.lock();
		return this;
	}

	@Override
	public AppRequestOptions optionalCenterCrop() {
		AppRequestOptions result = (AppRequestOptions)super.optionalCenterCrop();
		return result;
	}
}
