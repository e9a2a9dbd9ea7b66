/*
 * Whenever RequestManagerRetriever needs a new RequestManager, build passes its four arguments
 * unchanged to GlideRequestManager's constructor. Every manager Glide hands out is therefore of
 * that type.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.norrivio.galaxywallpapers.GlideRequestManager;

/**
 * Makes Glide.with(...) hand out the app's GlideRequestManager, as the generated factory would.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}
