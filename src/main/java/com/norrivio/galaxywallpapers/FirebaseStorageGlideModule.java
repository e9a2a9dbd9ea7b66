/*
 * Registers a component with Glide for the whole app so that Firebase StorageReference models can
 * be loaded as image input streams through FirebaseUI's loader factory.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;

import java.io.InputStream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

public final class FirebaseStorageGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Pairs StorageReference with InputStream in the registry that Glide passes
        // in.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
