/*
 * Gets Glide's request manager for a context and casts it to GlideRequestManager.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static GlideRequestManager getGlideRequestManager(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }
}
