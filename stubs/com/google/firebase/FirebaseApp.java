// Stand-in for FirebaseApp (not served here): holds the application context for the other Firebase stand-ins.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static final String TAG = "FirebaseApp";
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Stores the application context; a later call (e.g. a new test Application) replaces it. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        Context app = context.getApplicationContext();
        // Always replaces the instance, whereas the Firebase SDK hands back the default app it has
        // already created.
        instance = new FirebaseApp(app != null ? app : context);
        Log.d(TAG, "initialized");
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "FirebaseApp is not initialized; call FirebaseApp.initializeApp(Context) first");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
