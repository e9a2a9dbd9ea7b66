/*
 * Glide creates this class with a Context, asks it for the excluded modules and the
 * request-manager factory, and calls registerComponents. That call goes straight to the one
 * FirebaseStorageGlideModule this instance holds for its whole life.
 */
package com.bumptech.glide;

import android.content.Context;

import com.norrivio.galaxywallpapers.FirebaseStorageGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's AppGlideModule, written by hand: Glide
 * loads this class by name, runs FirebaseStorageGlideModule's registrations and builds its request
 * managers with GeneratedRequestManagerFactory.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final FirebaseStorageGlideModule appGlideModule = new FirebaseStorageGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Nothing is excluded, so the empty set leaves every module Glide would otherwise apply in
        // place.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call; it holds no state, so one instance is as good as another.
        return new GeneratedRequestManagerFactory();
    }
}
