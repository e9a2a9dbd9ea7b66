package com.norrivio.galaxywallpapers;

import android.content.Context;

import java.io.InputStream;

public final class FirebaseStorageGlideModule extends com.bumptech.glide.p.a {
    @Override
    public void a(Context context, com.bumptech.glide.c_2 glide, com.bumptech.glide.i_2 registry) {
        // Pairs com.google.firebase.storage.i_2 with InputStream in the registry that Glide passes
        // in.
        registry.d(com.google.firebase.storage.i_2.class, InputStream.class, new d.d.a.a.a.a.a_2());
    }
}
