package com.norrivio.galaxywallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Overrides return GlideRequestBuilder so callers get the app's builder type. The casts in e, g, p
 * and q succeed only while the superclass hands back builders made by a below.
 */
public class GlideRequestManager extends com.bumptech.glide.k_2 {

	public GlideRequestManager(com.bumptech.glide.c_2 glide, com.bumptech.glide.o.h_2 lifecycle, com.bumptech.glide.o.m treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public GlideRequestBuilder<Bitmap> e() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.e();
		return result;
	}

	@Override
	public GlideRequestBuilder<Drawable> g() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.g();
		return result;
	}

	@Override
	public GlideRequestBuilder<Drawable> p(Object bitmap) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.p(bitmap);
		return result;
	}

	@Override
	public GlideRequestBuilder<Drawable> q(String drawable) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.q(drawable);
		return result;
	}

	// Options that are not already the app's own type are wrapped into it first.
	@Override
	protected void v(com.bumptech.glide.r.h_2 requestOptions) {
		super.v(requestOptions instanceof AppRequestOptions ? requestOptions : (new AppRequestOptions()).a(requestOptions));
	}

	/**
	 * Every builder created here gets this manager, so requests it starts run under this manager.
	 */
	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
		return new GlideRequestBuilder<>(a, this, resourceClass, b);
	}
}
