/*
 * Robolectric tests of the main activity: its start-up, going premium, the more-apps page and the
 * choice of image source. Each test clears the test purchases and the premium flag, then builds
 * and sets up MainActivity and waits with settle(). close() tears the same activity down
 * afterwards. startServing reruns the application's onCreate with a properties file named in a
 * system property, so the source can be read after a new server value. modelOf reads the model
 * that the image loader handed to Glide, which shows the source without loading anything.
 */
package com.norrivio.galaxywallpapers;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.storage.StorageReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: start, going premium, the more-apps page and the image source. */
@RunWith(AppTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that close() can take the same activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Purchases added with addPurchaseForTesting sit in a static list, so the purchase made in
        // the go-premium test would otherwise make every later test premium.
        BillingClient.clearPurchasesForTesting();
        // The premium flag lives on User.instance and outlives each activity, so it is reset
        // before the activity reads it.
        User.instance.setPremium(false);
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any assertion.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    @After
    public void close() {
        // Ends the lifecycle in order, so no activity from this test is left running when the next
        // one is built.
        controller.pause().stop().destroy();
    }

    /** Lets the main looper and the background loads run for 40 steps of 20 ms. */
    static void settle() throws InterruptedException {
        // The condition is never met, so it cannot cut the wait short.
        LiveWallpaperHarness.idleUntil(() -> false, 40);
    }

    @Test
    public void startOpensThreePagesInStepWithTheNavigationAndSetsUpServices() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GalaxyWallpapersApplication);
        assertEquals(40, AppVersionCode.instance.getValue());
        ViewPager pager = activity.findViewById(ViewIds.viewpager);
        BottomNavigationView navigation = activity.findViewById(ViewIds.navigation);
        assertEquals(3, pager.getAdapter().getCount());

        // This checks the link in both directions: choosing the more tab moves the pager to index
        // 2, the third page, and moving the pager to index 1 selects the auto-update tab.
        navigation.setSelectedItemId(R.id.navigation_more);
        assertEquals(2, pager.getCurrentItem());
        // The more page's views are only looked up after the loads have had time to run.
        settle();
        assertNotNull(activity.findViewById(ViewIds.crosspromo_s20));
        pager.setCurrentItem(1);
        assertEquals(R.id.navigation_auto_update_wallpaper, navigation.getSelectedItemId());

        // These checks show that starting the activity alone loaded an interstitial, allowed
        // in-app purchase and prepared the billing and review helpers.
        assertTrue(AdManager.companion.getLoadedInterstitial().isLoaded());
        assertTrue(User.instance.getCanBuyIAP());
        assertNotNull(PurchaseManager.getFlowParams());
        assertNotNull(ReviewHelper.getReviewManager());
    }

    @Test
    public void goPremiumStaysOpenWhileUnpaidAndClosesOncePremium() throws Exception {
        GoPremiumActivity premium = Robolectric.buildActivity(GoPremiumActivity.class).setup().get();
        // BillingClient here ends every purchase flow as cancelled, so this click must leave the
        // user unpaid and the screen open.
        premium.findViewById(ViewIds.button_become_premium).performClick();
        settle();
        assertFalse(User.instance.isPremium());
        assertFalse(premium.isFinishing());

        // The product id is the premium SKU, purchaseState 1 marks the purchase as bought, and
        // acknowledged is true, so no acknowledge step is needed.
        BillingClient.addPurchaseForTesting(new Purchase("{\"productId\":\"" + PurchaseManager.getPremiumSkuId()
                + "\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"token\"}", "signature"));
        // Pausing and resuming the main activity lets it look at purchases again; the checks that
        // follow show premium reaching the user, closing GoPremiumActivity and hiding both premium
        // buttons.
        controller.pause().resume();
        settle();
        assertTrue(User.instance.isPremium());
        assertTrue(premium.isFinishing());
        assertEquals(View.GONE, activity.findViewById(ViewIds.go_premium_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.imageview_launch_livewallpaper_crown).getVisibility());
    }

    @Test
    public void crossPromoCardOpensThatAppsStorePage() throws Exception {
        ((BottomNavigationView) activity.findViewById(ViewIds.navigation)).setSelectedItemId(R.id.navigation_more);
        settle();
        activity.findViewById(ViewIds.crosspromo_flashlight).performClick();
        // Robolectric records the started intent instead of opening the store, so its action and
        // market URI can be checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.galaxyflashlight", intent.getDataString());
    }

    @Test
    public void remoteConfigPicksTheImageSource() throws Exception {
        // FIREBASE is the source before any server value has been read.
        assertEquals(WallpaperSource.FIREBASE, SourceSettings.companion.getSource());
        Wallpaper wallpaper = new Wallpaper("S10", "t", "https://i.redd.it/NAME.jpg", "c", "1");
        // For Firebase the path is built from the device folder and the URL's file name plus
        // .webp: "S10" with ".../NAME.jpg" gives "/s10_series/thumbs/NAME.jpg.webp".
        assertEquals("/s10_series/thumbs/NAME.jpg.webp", ((StorageReference) modelOf(wallpaper)).getPath());

        SourceSettings.companion.setSource(WallpaperSource.S3);
        // S3 gives a GlideUrl that ends in the same relative path, and REDDIT passes the original
        // URL through unchanged.
        assertTrue(((GlideUrl) modelOf(wallpaper)).toStringUrl().endsWith("s10_series/thumbs/NAME.jpg.webp"));
        SourceSettings.companion.setSource(WallpaperSource.REDDIT);
        assertEquals("https://i.redd.it/NAME.jpg", modelOf(wallpaper));

        // The value the server serves replaces the default; one that names no source gives S3.
        assertEquals(WallpaperSource.REDDIT, startServing("storage_provider=REDDIT"));
        assertEquals(WallpaperSource.S3, startServing("storage_provider=NOT_A_SOURCE"));
    }

    /** Starts the app again with the remote config stand-in serving these values. */
    private WallpaperSource startServing(String values) throws Exception {
        File file = File.createTempFile("remote-config", ".properties");
        // The file holds properties text such as "storage_provider=REDDIT".
        Files.writeString(file.toPath(), values);
        System.setProperty("firebase.remoteconfig.values", file.getPath());
        try {
            // Calling onCreate again on the running application repeats its start-up, which reads
            // the config; idling the main looper lets its callbacks set the source before it is
            // read.
            RuntimeEnvironment.getApplication().onCreate();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Clearing the property in finally means no later start-up reads this file, even if
            // onCreate throws.
            System.clearProperty("firebase.remoteconfig.values");
        }
        return SourceSettings.companion.getSource();
    }

    private Object modelOf(Wallpaper wallpaper) {
        RequestBuilder<?> builder = WallpaperImageLoader.factory.loadDrawable(wallpaper, activity, true);
        // "model" is RequestBuilder's private field holding what was passed to load, so the source
        // shows without waiting for an image.
        return ReflectionHelpers.getField(builder, "model");
    }
}
