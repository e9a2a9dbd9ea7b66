/*
 * The prefix is read from ConfigHolder each time a model is built and joined to the path with no
 * separator, so any slash must come from the path.
 */
package com.norrivio.galaxywallpapers.images;

import com.bumptech.glide.load.model.GlideUrl;
import com.norrivio.galaxywallpapers.ConfigHolder;

/**
 * Glide model of one image in the app's S3 bucket: the bucket's address, held in ConfigHolder,
 * followed by the image's path in the bucket.
 */
public final class ImageUrlModel extends GlideUrl {

    public ImageUrlModel(String path) {
        super(ConfigHolder.Companion.getPrimaryValue() + path);
    }
}
