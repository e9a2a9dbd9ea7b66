// Stand-in for Firebase Storage (not served here): the bucket is a local folder
// (system property firebase.storage.bucket, default stubs/storage-bucket).
package com.google.firebase.storage;

public class FirebaseStorage {
    public static final String BUCKET_PROPERTY = "firebase.storage.bucket";
    public static final String DEFAULT_BUCKET = "stubs/storage-bucket";

    private static FirebaseStorage instance;

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static synchronized FirebaseStorage getInstance() {
        String bucket = System.getProperty(BUCKET_PROPERTY, DEFAULT_BUCKET);
        if (instance == null || !instance.bucket.equals(bucket)) {
            instance = new FirebaseStorage(bucket);
        }
        return instance;
    }

    /** The reference to the root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(this, "/");
    }

    String getBucket() {
        return bucket;
    }
}
