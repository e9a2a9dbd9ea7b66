// Stand-in for Firebase Remote Config (not served here): reads the defaults XML; a local properties
// file, named by the system property firebase.remoteconfig.values, stands for the server.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance(); // fails like the real one when Firebase is not initialized
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the values with the entries of a {@code <defaultsMap>} XML resource. */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        Map<String, String> parsed = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    } else if ("key".equals(tag)) {
                        key = "";
                    } else if ("value".equals(tag)) {
                        value = "";
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = key + parser.getText();
                    } else if ("value".equals(tag)) {
                        value = value + parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null && value != null) {
                        parsed.put(key.trim(), value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "could not read defaults resource " + xmlResId, e);
            return Tasks.forException(e);
        } finally {
            parser.close();
        }
        synchronized (values) {
            // Fetched values are overwritten here too, while the Firebase SDK keeps defaults
            // apart, so activated values still win over them.
            values.clear();
            values.putAll(parsed);
        }
        Log.d(TAG, "defaults set: " + parsed);
        return Tasks.forResult(null);
    }

    /** The value for the key, or "" when the key is unknown. */
    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value != null ? value : "";
        }
    }

    /**
     * Puts the values of the file that firebase.remoteconfig.values names over the defaults and
     * succeeds with true. With the property unset there is no server, and a file that cannot be
     * read fails like a failed fetch; either way the values stay as they are.
     */
    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty("firebase.remoteconfig.values");
        if (path == null) {
            Log.d(TAG, "fetchAndActivate: no remote config server; keeping defaults");
            return Tasks.forException(
                    new Exception("Remote config fetch failed: no remote config server is available"));
        }
        Properties served = new Properties();
        try (Reader reader = new FileReader(path)) {
            served.load(reader);
        } catch (IOException e) {
            Log.e(TAG, "could not read served values " + path, e);
            return Tasks.forException(e);
        }
        synchronized (values) {
            for (String key : served.stringPropertyNames()) {
                values.put(key, served.getProperty(key));
            }
        }
        Log.d(TAG, "fetched and activated: " + served);
        // Always succeeds with true, whereas the Firebase SDK gives false when the fetched values
        // were already activated by an earlier call.
        return Tasks.forResult(true);
    }
}
