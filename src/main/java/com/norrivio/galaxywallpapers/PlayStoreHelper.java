/*
 * Sends the user to a package's store listing. A market: link is tried first, and if no activity
 * can handle it, the same id is opened as an https store address.
 */
package com.norrivio.galaxywallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class PlayStoreHelper {
    /**
     * A static singleton, so callers write PlayStoreHelper.Companion.openAppPage(...); the
     * companion's own constructor is private.
     */
    public static final PlayStoreHelper.PlayStoreHelperCompanion Companion = new PlayStoreHelper.PlayStoreHelperCompanion();

    public static final class PlayStoreHelperCompanion {
        /**
         * Opens the store app's page of the package, or the store's web page when no store app is
         * there to take the link.
         */
        public final void openAppPage(Activity activity, String packageName) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                // This second start is not caught: if no activity handles the https link either,
                // the ActivityNotFoundException reaches the caller.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }

        private PlayStoreHelperCompanion() {
        }
    }
}
