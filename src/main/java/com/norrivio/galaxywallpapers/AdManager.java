/*
 * Holds one process-wide interstitial ad in a static field and drives it through setup and
 * loading. initializeAds has to run before requestInterstitialAd. It starts the mobile ads SDK,
 * creates the interstitial with its unit id and then starts AppLovin. requestInterstitialAd then
 * builds a request and loads it into that same instance.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public final class AdManager {
    /**
     * Stays null until initializeAds runs, and each later initializeAds call replaces it with a
     * new instance.
     */
    private static InterstitialAd interstitialAd;
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        private final void loadInterstitial(Context context) {
            AdManager.interstitialAd = new InterstitialAd(context);
            AdManager.interstitialAd.setAdUnitId(context.getString(R.string.mobile_ads_interstitial_id));
        }

        public final InterstitialAd getLoadedInterstitial() {
            if (AdManager.interstitialAd != null) {
                return AdManager.interstitialAd;
            }
            return null;
        }

        public final void initializeAds(Context context) {
            MobileAds.initialize(context, context.getString(R.string.mobile_ads_id));
            loadInterstitial(context);
            AppLovinSdk.initializeSdk(context);
        }

        /**
         * Does nothing when no interstitial has been created yet, so a call before initializeAds
         * neither loads nor fails.
         */
        public final void requestInterstitialAd() {
            InterstitialAd loadedInterstitial = getLoadedInterstitial();
            if (loadedInterstitial != null) {
                AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice("06F4444493AE91BC2B2EF45DF95B695F");
                loadedInterstitial.loadAd(builder.build());
            }
        }
    }
}
