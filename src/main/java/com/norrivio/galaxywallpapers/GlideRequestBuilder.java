/*
 * Request builder whose chained calls return GlideRequestBuilder, keeping the app's type through a
 * chain that GlideRequestManager.as starts. Option setters cast the superclass result, which holds
 * because the superclass returns this builder or a copy of the same runtime class. Model,
 * listener, thumbnail and transition setters return this, as stated on listener. TranscodeType is
 * the resource type the finished request delivers, for example Bitmap after asBitmap.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.TransitionOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * Package-private, so builders come only from code in this package, such as
	 * GlideRequestManager.as.
	 */
	GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		// transcodeClass fixes what the finished request produces. The request manager passed here
		// is the one that tracks the request and pauses or cancels it with its lifecycle.
		super(glide, requestManager, transcodeClass, context);
	}

	/**
	 * Returns this after the superclass call rather than its result, so the chain stays on this
	 * instance. load, thumbnail and transition follow the same rule.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
		super.listener(requestListener);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.apply(requestOptions);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		// Lets one configured builder act as a template: changes to the copy leave this builder as
		// it was. The cast holds because the copy keeps this runtime class.
		GlideRequestBuilder result = (GlideRequestBuilder)super.clone();
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.decode(resourceClass);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.diskCacheStrategy(strategy);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.downsample(strategy);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
		// Unlike listener, which replaces any listeners already set, this adds to them, so several
		// listeners can observe the same request.
		GlideRequestBuilder result = (GlideRequestBuilder)super.addListener(requestListener);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(Object model) {
		// The model is what Glide loads from, for example a storage reference or a URL string. A
		// later load call replaces the earlier model.
		super.load(model);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> load(String string) {
		super.load(string);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.optionalCenterCrop();
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.optionalCenterInside();
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.optionalFitCenter();
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> override(int width, int height) {
		// Width and height are target sizes in pixels, used for decoding instead of the size of
		// the view that shows the result.
		GlideRequestBuilder result = (GlideRequestBuilder)super.override(width, height);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.priority(priority);
		return result;
	}

	@Override
	public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y y) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.set(option, y);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> signature(Key signature) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.signature(signature);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		// Glide rejects a multiplier outside 0 to 1. For example, 0.5 loads a 1000 by 800 target
		// at 500 by 400.
		GlideRequestBuilder result = (GlideRequestBuilder)super.sizeMultiplier(sizeMultiplier);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.skipMemoryCache(skip);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> requestBuilder) {
		// The thumbnail request starts alongside this one, and its result is shown until the full
		// request finishes.
		super.thumbnail(requestBuilder);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.transform(transformation);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		super.transition(transitionOptions);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean value) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.useUnlimitedSourceGeneratorsPool(value);
		return result;
	}
}
