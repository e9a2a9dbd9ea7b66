/*
 * Drives MainActivity in Robolectric and checks the auto-update page: options restored from and
 * saved to the prefs, the user-made selection count, where the launch card leads for each purchase
 * state, the saved animation, and the illustration loop on resume. Each test starts from
 * resetState's defaults. open() ends any previous activity, builds a new one and polls until the
 * fragment's view exists; after that, view(), checked() and tap() work on that page. Started
 * activities are read back from the application's shadow.
 */
package com.norrivio.galaxywallpapers;

import static com.norrivio.galaxywallpapers.LiveWallpaperHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Objects;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Auto update page (page 1 of MainActivity). */
@RunWith(AppTestRunner.class)
public class AutoUpdateWallpaperFragmentTest {
    /**
     * The intent action for the system live-wallpaper chooser, compared against the intents the
     * launch card starts.
     */
    private static final String CHOOSER = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";
    private Application ctx;
    private ActivityController<MainActivity> controller;
    private View page;
    private AutoUpdateWallpaperFragment fragment;

    @Before
    public void setUp() {
        resetState();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Guarded against null because a test can fail before open(); open() also calls this to
        // end the previous activity before it builds another.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open() throws Exception {
        tearDown();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        page = null;
        // The fragment's view may appear only after the looper runs, so it is polled. page was
        // cleared just before, so a view from an earlier activity cannot satisfy the wait.
        assertTrue(idleUntil(() -> {
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof AutoUpdateWallpaperFragment) {
                    fragment = (AutoUpdateWallpaperFragment) f;
                    page = f.getView();
                }
            }
            return page != null;
        }));
    }

    private <T extends View> T view(int id) {
        // Searches only the fragment's page, so a matching id elsewhere in the activity cannot be
        // returned.
        return page.findViewById(id);
    }

    private boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    private void tap() {
        view(R.id.cardview_launch_livewallpaper).performClick();
    }

    /** The activity started last, or null. */
    private Intent lastStarted() {
        Intent last = null;
        // Drains the shadow's queue of started intents and keeps the last one, so each call sees
        // only what was started since the previous call, or null if nothing was.
        for (Intent i; (i = shadowOf(ctx).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    private static ArrayList<Wallpaper> wallpapers(int n) {
        ArrayList<Wallpaper> list = new ArrayList<>();
        // Distinct names and urls; n is the number the selection text later reports.
        for (int i = 0; i < n; i++) list.add(new Wallpaper("S10", "w" + i, "u" + i, "space", "1"));
        return list;
    }

    @Test
    public void restoresOptionsSavesThemOnTapAndKeepsThemAfterRecreate() throws Exception {
        PREFS.setUpdateFrequency("frequency_hour");
        PREFS.setManuallyUpdate("manually_update_long_press");
        WallpaperStore.setWallpapers(wallpapers(2));
        open();
        assertTrue(checked(R.id.radio_selection_all) && !checked(R.id.radio_selection_user_made));
        assertTrue(checked(R.id.radio_frequency_hour) && !checked(R.id.radio_frequency_day)
                && !checked(R.id.radio_frequency_devicewake));
        assertTrue(checked(R.id.radio_change_longpress) && !checked(R.id.radio_change_twofingerstap));

        view(R.id.radio_selection_user_made).performClick();
        view(R.id.radio_frequency_devicewake).performClick();
        view(R.id.radio_change_twofingerstap).performClick();
        assertEquals("frequency_hour", PREFS.getUpdateFrequency2()); // saved only on the tap
        // The tap saves all three groups at once, as the three reads below show.
        tap();
        assertEquals("selection_user_made", PREFS.getWallpapersSelection2());
        assertEquals("frequency_device_wake", PREFS.getUpdateFrequency2());
        assertEquals("manually_update_two_fingers_tap", PREFS.getManuallyUpdate2());

        // A fresh activity reads the prefs again, which proves the tap stored all three choices
        // and not just the on-screen state.
        open();
        assertTrue(checked(R.id.radio_selection_user_made) && !checked(R.id.radio_selection_all));
        assertTrue(checked(R.id.radio_frequency_devicewake) && !checked(R.id.radio_frequency_hour));
        assertTrue(checked(R.id.radio_change_twofingerstap) && !checked(R.id.radio_change_longpress));
    }

    @Test
    public void showsSelectionCountForUserMadeAndRefreshesItOnReturn() throws Exception {
        PREFS.setWallpapersSelection("selection_user_made");
        WallpaperStore.setWallpapers(wallpapers(3));
        open();
        TextView count = view(R.id.tv_selection_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The store was filled before open(), so the page reads three wallpapers as it is built.
        assertEquals(" - 3 wallpapers selected", count.getText().toString());

        WallpaperStore.getWallpapers().remove(0); // as on the selection screen
        // Stopping and restarting, as returning from another screen does, makes the page read the
        // store again: 3 minus the removed one gives 2.
        controller.pause().stop().restart().resume();
        assertEquals(" - 2 wallpapers selected", count.getText().toString());
    }

    @Test
    public void buttonOpensChooserForPremiumOrWhenBuyingIsImpossibleElsePremiumScreen()
            throws Exception {
        open();
        // Premium is set after open(), so it is read when the card is tapped, not when the page is
        // built.
        User.instance.setPremium(true);
        tap();
        Intent chooser = lastStarted();
        assertEquals(CHOOSER, chooser.getAction());
        assertEquals(new ComponentName(ctx, AutoUpdateWallpaperService.class), chooser
                .getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));

        // Not premium but able to buy: the tap leads to GoPremiumActivity instead of the chooser.
        User.instance.setPremium(false); // can buy: MainActivity opens the premium screen
        tap();
        assertEquals(new ComponentName(ctx, GoPremiumActivity.class), lastStarted().getComponent());

        // Not premium and unable to buy: the chooser opens anyway.
        User.instance.setCanBuyIAP(false);
        tap();
        assertEquals(CHOOSER, lastStarted().getAction());
    }

    @Test
    public void checkedUserMadeWithEmptyStoreFallsBackToAllOnTap() throws Exception {
        open();
        // resetState left the store empty, so user-made has nothing to show; the tap stores
        // selection_all and moves the check back to All.
        view(R.id.radio_selection_user_made).performClick();
        tap();
        assertEquals("selection_all", PREFS.getWallpapersSelection2());
        assertTrue(checked(R.id.radio_selection_all) && !checked(R.id.radio_selection_user_made));
    }

    @Test
    public void savedAnimationPlaysOnlyWhenBackWithThisLiveWallpaperActive() throws Exception {
        open();
        // Found through the activity, not the page, and kept across restarts, since the same
        // activity stays alive.
        View saved = controller.get().findViewById(R.id.autoupdate_saved_layout);
        User.instance.setPremium(true);
        tap(); // chooser left without applying
        controller.pause().stop().restart().resume();
        // Returning without applying the live wallpaper must leave the saved layout hidden.
        assertNotEquals(View.VISIBLE, saved.getVisibility());

        User.instance.setPremium(true); // MainActivity's resume re-read the purchases
        tap();
        // The system chooser applies it; here the test does, with the chooser's permission.
        shadowOf(ctx).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // Makes AutoUpdateWallpaperService the active wallpaper in Robolectric's WallpaperManager,
        // which needs the permission granted just above.
        WallpaperManager.getInstance(ctx).setWallpaperComponent(new ComponentName(ctx, AutoUpdateWallpaperService.class));
        assertEquals(ctx.getPackageName(),
                WallpaperManager.getInstance(ctx).getWallpaperInfo().getPackageName());
        controller.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, saved.getVisibility());
    }

    @Test
    public void resumeRestartsTheIllustrationLoopInsteadOfStartingASecondOne() throws Exception {
        open();
        // Waits until currentAnim holds an animator, meaning the loop has started.
        assertTrue(idleUntil(() -> reveal() != null));
        Animator earlier = reveal(); // the loop's first step, illu_1 to illu_2
        controller.pause().stop().restart().resume();
        // A different animator after resume shows that the loop started again; the earlier one is
        // kept so its end can be fired below.
        assertTrue(idleUntil(() -> reveal() != earlier));

        // Robolectric runs no render thread to end a reveal: end the earlier one as it would.
        for (Animator.AnimatorListener l : new ArrayList<>(Objects.requireNonNullElse(
                earlier.getListeners(), new ArrayList<Animator.AnimatorListener>()))) {
            l.onAnimationEnd(earlier);
        }
        // Firing the earlier animator's end listeners must not move the loop on: illu_1 stays
        // visible and illu_3 stays invisible.
        assertEquals("illu_1 hidden by the earlier loop", View.VISIBLE, view(R.id.illu_1).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.illu_3).getVisibility());
    }

    private Animator reveal() {
        try {
            // Reads the private currentAnim field by reflection; any reflection failure becomes an
            // AssertionError so the lambdas above need not handle checked exceptions.
            return get(fragment, "currentAnim");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
