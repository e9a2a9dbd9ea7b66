package com.norrivio.galaxywallpapers;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Same pattern as AppRequestOptions: overrides narrow the return type to GlideRequestBuilder so
 * chained calls stay typed. Each cast throws ClassCastException if the superclass result is
 * another builder type.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.j_2<TranscodeType> implements Cloneable {
	/**
	 * Package-private, so builders come only from code in this package, such as
	 * GlideRequestManager.a.
	 */
	GlideRequestBuilder(com.bumptech.glide.c_2 glide, com.bumptech.glide.k_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	/**
	 * Returns this after the superclass call rather than its result, so the chain stays on this
	 * instance. E0, F0, L0 and N0 follow the same rule.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> n0(com.bumptech.glide.r.g_2<TranscodeType> requestListener) {
		super.n0(requestListener);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> a(com.bumptech.glide.r.a<?> requestOptions) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.a(requestOptions);
		return result;
	}

	/**
	 * The cast requires the superclass copy to keep the runtime class GlideRequestBuilder.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.clone();
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.f(resourceClass);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> g(com.bumptech.glide.load.o.j_2 strategy) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.g(strategy);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> h(com.bumptech.glide.load.q.d.l_2 compressionFormat) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.h(compressionFormat);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> D0(com.bumptech.glide.r.g_2<TranscodeType> requestListener) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.D0(requestListener);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> E0(Object model) {
		super.E0(model);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> F0(String string) {
		super.F0(string);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> P() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.P();
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> Q() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.Q();
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> S() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.S();
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> V(int width, int height) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.V(width, height);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> W(com.bumptech.glide.g_2 priority) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.W(priority);
		return result;
	}

	@Override
	public <Y> GlideRequestBuilder<TranscodeType> a0(com.bumptech.glide.load.h_2<Y> option, Y y) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.a0(option, y);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> b0(com.bumptech.glide.load.g_2 signature) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.b0(signature);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> e0(float sizeMultiplier) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.e0(sizeMultiplier);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> f0(boolean skip) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.f0(skip);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> L0(com.bumptech.glide.j_2<TranscodeType> requestBuilder) {
		super.L0(requestBuilder);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> g0(com.bumptech.glide.load.m<Bitmap> transformation) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.g0(transformation);
		return result;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> N0(com.bumptech.glide.l_2<?, ? super TranscodeType> transitionOptions) {
		super.N0(transitionOptions);
		return this;
	}

	@Override
	public GlideRequestBuilder<TranscodeType> l0(boolean value) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.l0(value);
		return result;
	}
}
