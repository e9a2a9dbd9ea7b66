package com.norrivio.galaxywallpapers;

import android.graphics.Bitmap;

/**
 * Each override calls the superclass and casts its result to this class, so chained calls keep
 * returning AppRequestOptions. A cast throws ClassCastException if the superclass ever returns
 * another type.
 */
public final class AppRequestOptions extends com.bumptech.glide.r.h_2 implements Cloneable {
	@Override
	public AppRequestOptions Q() {
		AppRequestOptions result = (AppRequestOptions)super.Q();
		return result;
	}

	@Override
	public AppRequestOptions S() {
		AppRequestOptions result = (AppRequestOptions)super.S();
		return result;
	}

	@Override
	public AppRequestOptions V(int width, int height) {
		AppRequestOptions result = (AppRequestOptions)super.V(width, height);
		return result;
	}

	@Override
	public AppRequestOptions W(com.bumptech.glide.g_2 priority) {
		AppRequestOptions result = (AppRequestOptions)super.W(priority);
		return result;
	}

	@Override
	public <Y> AppRequestOptions a0(com.bumptech.glide.load.h_2<Y> option, Y y) {
		AppRequestOptions result = (AppRequestOptions)super.a0(option, y);
		return result;
	}

	@Override
	public AppRequestOptions b0(com.bumptech.glide.load.g_2 strategy) {
		AppRequestOptions result = (AppRequestOptions)super.b0(strategy);
		return result;
	}

	@Override
	public AppRequestOptions e0(float sizeMultiplier) {
		AppRequestOptions result = (AppRequestOptions)super.e0(sizeMultiplier);
		return result;
	}

	@Override
	public AppRequestOptions f0(boolean skip) {
		AppRequestOptions result = (AppRequestOptions)super.f0(skip);
		return result;
	}

	@Override
	public AppRequestOptions g0(com.bumptech.glide.load.m<Bitmap> transformation) {
		AppRequestOptions result = (AppRequestOptions)super.g0(transformation);
		return result;
	}

	@Override
	public AppRequestOptions l0(boolean value) {
		AppRequestOptions result = (AppRequestOptions)super.l0(value);
		return result;
	}

	@Override
	public AppRequestOptions a(com.bumptech.glide.r.a<?> requestOptions) {
		AppRequestOptions result = (AppRequestOptions)super.a(requestOptions);
		return result;
	}

	@Override
	public AppRequestOptions b() {
		AppRequestOptions result = (AppRequestOptions)super.b();
		return result;
	}

	/**
	 * The cast holds only if the superclass copy keeps the runtime class AppRequestOptions.
	 */
	@Override
	public AppRequestOptions clone() {
		AppRequestOptions result = (AppRequestOptions)super.clone();
		return result;
	}

	@Override
	public AppRequestOptions f(Class<?> resourceClass) {
		AppRequestOptions result = (AppRequestOptions)super.f(resourceClass);
		return result;
	}

	@Override
	public AppRequestOptions g(com.bumptech.glide.load.o.j_2 strategy) {
		AppRequestOptions result = (AppRequestOptions)super.g(strategy);
		return result;
	}

	@Override
	public AppRequestOptions h(com.bumptech.glide.load.q.d.l_2 compressionFormat) {
		AppRequestOptions result = (AppRequestOptions)super.h(compressionFormat);
		return result;
	}

	/**
	 * Unlike the other overrides, this returns this instance whatever the superclass call returns,
	 * so the chain always continues on the same object.
	 */
	@Override
	public AppRequestOptions O() {
		super.O();
		return this;
	}

	@Override
	public AppRequestOptions P() {
		AppRequestOptions result = (AppRequestOptions)super.P();
		return result;
	}
}
