// Stand-in for a Firebase Storage reference (not served here): a path inside the local bucket folder.
package com.google.firebase.storage;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The reference of the given relative path below this one. */
    public StorageReference child(String pathString) {
        if (pathString == null || pathString.trim().isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder sb = new StringBuilder(path.equals("/") ? "" : path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                sb.append('/').append(segment);
            }
        }
        return new StorageReference(storage, sb.length() == 0 ? "/" : sb.toString());
    }

    /** The path from the bucket root, starting with "/". */
    public String getPath() {
        return path;
    }

    /** The bucket, which here is the local folder that holds the objects. */
    public String getBucket() {
        return storage.getBucket();
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    @Override
    public boolean equals(Object other) {
        // Only the paths are compared, so references in different buckets are equal here; Firebase
        // also compares the bucket.
        return other instanceof StorageReference && path.equals(((StorageReference) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
