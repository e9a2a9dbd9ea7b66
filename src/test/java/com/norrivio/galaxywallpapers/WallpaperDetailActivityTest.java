/*
 * Robolectric tests of the wallpaper detail screen: setting a wallpaper on home and lock screen,
 * lock screen only for premium users, saving through MediaStore or, before Android Q, after the
 * storage permission, and the rating dialog. start() prepares analytics and ads, then opens the
 * screen on the first S10 wallpaper and clears the log. The tests check results through the fake
 * WallpaperManager bitmaps, MediaStore rows, files in Pictures, and log lines found by logged().
 * waitUntilAllSet is the common end point, because the "all set" card appears once an action is
 * done.
 */
package com.norrivio.galaxywallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen: setting and saving a wallpaper, and the rating prompt. */
@RunWith(AppTestRunner.class)
public class WallpaperDetailActivityTest {
    /**
     * Resolved when the test instance is made, which the runner does after the Robolectric
     * application exists.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<WallpaperDetailActivity> controller;
    private WallpaperDetailActivity activity;

    @Before
    public void start() {
        User.instance.setPremium(false);
        // As MainActivity does before it opens this screen.
        Analytics.companion.init(context);
        AdManager.companion.initializeAds(context);
        // Requesting the interstitial here gives the main button a loaded ad to show, as the log
        // check in the first test expects.
        AdManager.companion.requestInterstitialAd();
        // The third argument false leaves out shared wallpapers, so this is the first wallpaper
        // made for S10 itself.
        Wallpaper wallpaper = WallpaperRepository.Companion.filterByDevice("S10", context, false).get(0);
        Intent intent = new Intent(context, WallpaperDetailActivity.class).putExtra("wallpaper", wallpaper);
        controller = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup();
        activity = controller.get();
        // Log lines from setup are dropped, so logged() sees only what the test's own clicks
        // produced.
        ShadowLog.clear();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void waitUntilAllSet() throws InterruptedException {
        // Polls for up to 300 steps; the result is not used, so the assertion below is what fails
        // when the card never appears.
        LiveWallpaperHarness.idleUntil(() -> activity.findViewById(R.id.card_all_set).getVisibility() == View.VISIBLE, 300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_all_set).getVisibility());
    }

    private boolean logged(String tag, String text) {
        // Substring match against every message logged under the tag; any one hit is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void mainButtonShowsTheAdThenSetsHomeAndLockScreen() throws Exception {
        activity.findViewById(R.id.wallpaper_detail_set_as_main_button).performClick();
        waitUntilAllSet();
        // The ad show and the analytics event with state=loaded are seen only through their log
        // lines.
        assertTrue(logged("InterstitialAd", "show"));
        assertTrue(logged("FirebaseAnalytics", "interstitial_loading {state=loaded}"));
        WallpaperManager manager = WallpaperManager.getInstance(context);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void moreOffersLockScreenOnlyWithNoAdForPremiumUsers() throws Exception {
        // Premium is set after setup, so it takes effect only if the screen reads the flag at
        // click time, which this test relies on.
        User.instance.setPremium(true);
        activity.findViewById(R.id.wallpaper_detail_more_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardview_wallpaper_options_layout).getVisibility());
        activity.findViewById(R.id.linearlayout_set_lockscreen).performClick();
        waitUntilAllSet();
        // A premium user gets no interstitial, and only the lock-screen bitmap is set; the
        // home-screen bitmap stays null.
        assertFalse(logged("InterstitialAd", "show"));
        WallpaperManager manager = WallpaperManager.getInstance(context);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void downloadWritesAJpegToPicturesThroughMediaStore() throws Exception {
        activity.findViewById(R.id.linearlayout_download).performClick();
        waitUntilAllSet();
        assertEquals(activity.getString(R.string.description_youre_all_set_saved),
                ((TextView) activity.findViewById(R.id.wallpaper_detail_all_set_text)).getText().toString());
        // At the test's own SDK level the save goes through MediaStore; the first row's
        // RELATIVE_PATH shows the folder it went into.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Pictures/GalaxyWallpapers", cursor.getString(1));
            // Builds the content URI from the row id so the stored bytes can be read back.
            android.net.Uri uri = android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                assertJpeg(in);
            }
        }
    }

    @Test
    public void beforeQDownloadWaitsForTheStoragePermission() throws Exception {
        // Premium, so, as in the lock-screen test, no interstitial comes between the click and the
        // save.
        User.instance.setPremium(true);
        // A snapshot of the folder first, because files from earlier tests may already be there;
        // only new files are judged.
        List<File> before = saved();
        int sdk = Build.VERSION.SDK_INT;
        // Faking SDK_INT as P (28) sends the save down the pre-Q path; finally restores it so
        // other tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            activity.findViewById(R.id.linearlayout_download).performClick();
            MainActivityTest.settle();
            // No file is written while the permission request is unanswered.
            assertEquals(before, saved());
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The grant and the callback are both made by hand, because Robolectric shows no
            // permission dialog to answer.
            activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            waitUntilAllSet();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        List<File> files = saved();
        // After removing the files that were there before, exactly one new file must remain.
        files.removeAll(before);
        assertEquals(1, files.size());
        try (InputStream in = new FileInputStream(files.get(0))) {
            assertJpeg(in);
        }
    }

    private static List<File> saved() {
        // listFiles returns null when the folder is missing, which becomes an empty list; the
        // ArrayList copy lets callers remove from it.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/GalaxyWallpapers").listFiles();
        return new ArrayList<>(files == null ? List.of() : List.of(files));
    }

    private static void assertJpeg(InputStream in) throws Exception {
        // 0xFF 0xD8 is the JPEG start-of-image marker, so these two bytes show the data is a JPEG.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
    }

    @Test
    public void ratingDialogLogsALowRatingAndItsFeedback() {
        RatingDialog dialog = shown(RatingDialogHelper.factory.createRatingDialog(activity));
        // Setting the rating fires the bar's listener, so a 2-star rating is logged at once,
        // before any button is pressed.
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(2f);
        assertTrue(logged("FirebaseAnalytics", "rating {rating_value=2.0}"));
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Too dark");
        // find returns the first Button in depth-first order, which this test uses as the one that
        // sends the feedback text.
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(logged("FirebaseAnalytics", "rating {rating_feedback=Too dark}"));
    }

    @Test
    public void topRatingAsksForAnInAppReview() {
        List<String> reviewCalls = new ArrayList<>();
        ReviewManager fake = new FakeReviewManager(context);
        // The wrapper records each call in order and passes it on to FakeReviewManager, whose
        // tasks complete without any review UI.
        ReviewHelper.setReviewManager(new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                reviewCalls.add("request");
                return fake.requestReviewFlow();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                reviewCalls.add("launch");
                return fake.launchReviewFlow(activity, info);
            }
        });
        RatingDialog dialog = shown(RatingDialogHelper.factory.createRatingDialog(activity));
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(5f);
        // Idling runs the review tasks' callbacks, so both calls have happened before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("request", "launch"), reviewCalls);
    }

    /** The dialog shows itself only on its session-th show(). */
    private static RatingDialog shown(RatingDialog dialog) {
        // Calls show() up to 10 times; a session threshold above 10 leaves the dialog hidden, and
        // the assertion fails.
        for (int i = 0; i < 10 && !dialog.isShowing(); i++) dialog.show();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that checks the view itself before its children in index order and
        // returns null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
