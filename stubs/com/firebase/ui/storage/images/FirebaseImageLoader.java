// Stand-in for FirebaseUI's Glide loader (not served here): streams a StorageReference from the local bucket folder.
package com.firebase.ui.storage.images;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {
    private static final String TAG = "FirebaseImageLoader";

    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {
        public Factory() {
        }

        @Override
        public ModelLoader<StorageReference, InputStream> build(MultiModelLoaderFactory factory) {
            return new FirebaseImageLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public LoadData<InputStream> buildLoadData(StorageReference reference, int width, int height,
            Options options) {
        return new LoadData<>(new ObjectKey(reference.getPath()), new BucketFileFetcher(reference));
    }

    @Override
    public boolean handles(StorageReference reference) {
        return true;
    }

    private static class BucketFileFetcher implements DataFetcher<InputStream> {
        private final StorageReference reference;
        private InputStream stream;

        BucketFileFetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            String relative = reference.getPath().replaceFirst("^/+", "");
            // The reference path is resolved under the bucket folder, with leading slashes removed
            // so that File does not treat it as absolute. The library's fetcher streams the object
            // from the Storage service instead.
            File file = new File(reference.getBucket(), relative);
            try {
                stream = new FileInputStream(file);
            } catch (IOException e) {
                // Same outcome as a missing object in a real bucket: the load fails.
                Log.w(TAG, "no object at " + file.getPath());
                callback.onLoadFailed(e);
                return;
            }
            callback.onDataReady(stream);
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.w(TAG, "could not close " + reference.getPath(), e);
                }
                stream = null;
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
