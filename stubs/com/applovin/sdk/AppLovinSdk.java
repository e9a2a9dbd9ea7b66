// Stand-in for the AppLovin SDK (not served here): initialization does nothing, as no ads are served.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private AppLovinSdk() {
    }

    /** Does nothing: there is no ad network to set up. */
    public static void initializeSdk(Context context) {
    }
}
