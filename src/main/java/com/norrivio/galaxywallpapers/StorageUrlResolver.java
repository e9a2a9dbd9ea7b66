/*
 * Resolves a remote image URL to a reference in the default Firebase Storage bucket, using the
 * same folder mapping as ConfigHolder.
 */
package com.norrivio.galaxywallpapers;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public final class StorageUrlResolver {
    public static final StorageUrlResolver.StorageUrlResolverCompanion Companion = new StorageUrlResolver.StorageUrlResolverCompanion();

    public static final class StorageUrlResolverCompanion {
        public final StorageReference getStorageReference(String url, boolean isThumb) {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef = storage.getReference();
            String path = StorageUrlResolver.Companion.buildStoragePath(url, isThumb);
            return storageRef.child(path);
        }

        // Turns a remote image URL into its path in the s10_series folders
        private final String buildStoragePath(String url, boolean isThumb) {
            return url.replace("https://i.redd.it/", isThumb ? "s10_series/thumbs/" : "s10_series/fullres/") + ".webp";
        }

        private StorageUrlResolverCompanion() {
        }

    }
}
