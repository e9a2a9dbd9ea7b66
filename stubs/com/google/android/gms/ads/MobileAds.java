// Stand-in for the Mobile Ads SDK entry point (not served here): logs the initialization.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        Log.i(TAG, "initialize appId=" + appId);
    }
}
