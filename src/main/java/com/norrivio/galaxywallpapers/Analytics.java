/*
 * Wraps one static FirebaseAnalytics instance that init sets and both logging methods use. An
 * exception thrown while logging is recorded in Crashlytics instead of reaching the caller. This
 * includes the null dereference from calling before init.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class Analytics {
    private static FirebaseAnalytics instance;
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final void init(Context context) {
            Analytics.instance = FirebaseAnalytics.getInstance(context);
        }

        public final void logEvent(String event, Bundle bundle) {
            try {
                Analytics.instance.logEvent(event, bundle);
            } catch (Exception exc) {
                FirebaseCrashlytics.getInstance().recordException(exc);
            }
        }

        public final void logEventWithValue(String event, String value) {
            try {
                // The single value goes under the key "event_value", so
                // logEventWithValue("tabs_clicked", "2") sends a bundle holding event_value=2.
                Bundle bundle = new Bundle();
                bundle.putString("event_value", value);
                Analytics.instance.logEvent(event, bundle);
            } catch (Exception exc) {
                FirebaseCrashlytics.getInstance().recordException(exc);
            }
        }
    }
}
