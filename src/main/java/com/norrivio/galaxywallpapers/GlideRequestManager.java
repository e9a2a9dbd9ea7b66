package com.norrivio.galaxywallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides return GlideRequestBuilder so callers get the app's builder type. The casts in asBitmap,
 * asDrawable and load succeed only while the superclass hands back builders made by as below.
 */
public class GlideRequestManager extends RequestManager {

	public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	public GlideRequestBuilder<Bitmap> asBitmap() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.asBitmap();
		return result;
	}

	@Override
	public GlideRequestBuilder<Drawable> asDrawable() {
		GlideRequestBuilder result = (GlideRequestBuilder)super.asDrawable();
		return result;
	}

	@Override
	public GlideRequestBuilder<Drawable> load(Object model) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.load(model);
		return result;
	}

	@Override
	public GlideRequestBuilder<Drawable> load(String string) {
		GlideRequestBuilder result = (GlideRequestBuilder)super.load(string);
		return result;
	}

	// Options that are not already the app's own type are wrapped into it first.
	@Override
	protected void setRequestOptions(RequestOptions requestOptions) {
		super.setRequestOptions(requestOptions instanceof AppRequestOptions ? requestOptions : (new AppRequestOptions()).apply(requestOptions));
	}

	/**
	 * Every builder created here gets this manager, so requests it starts run under this manager.
	 */
	@Override
	public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
		return new GlideRequestBuilder<>(glide, this, resourceClass, context);
	}
}
