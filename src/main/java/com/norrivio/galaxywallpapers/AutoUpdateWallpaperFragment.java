/*
 * Sets up and launches the auto-update live wallpaper. onViewCreated restores the radio groups
 * from AutoUpdateWallpaperPrefs, and a tap on the launch card saves them back. The tap then either
 * opens the system chooser for AutoUpdateWallpaperService or posts a premium event. The fragment
 * listens on EventBus between onStart and onStop, where a premium status event toggles the crown
 * icon and may open the chooser. Each onResume restarts a looping circular reveal over five
 * illustrations. After a launch, it also checks whether this app's wallpaper became active. View
 * lookups go through findViewCached, whose cache is emptied in onDestroyView.
 */
package com.norrivio.galaxywallpapers;

import android.animation.Animator;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * This Fragment configures the AutoUpdate Live Wallpaper
 */


public final class AutoUpdateWallpaperFragment extends Fragment {

    /**
     * Single holder of newInstance, built through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    public AutoUpdateWallpaperFragment() {

    }

    /**
     * Reveal animator most recently started; replaced on each step of the loop, and stopped by
     * dropping its listeners in onResume and onDestroy.
     */
    private Animator currentAnim;
    /**
     * Set when the chooser is opened and cleared on the next onResume, so the active wallpaper is
     * checked once per launch.
     */
    private boolean launchedLiveWallpaper;

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with unregister in onStop, so premium events reach the fragment only while it is
        // started.
        EventBus.getDefault().register(this);
        // Runs on each start, so coming back from the selection screen refreshes the count shown.
        updateSelectionCountVisibility();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {





        // Radios are set from saved prefs before listeners attach and before the count visibility
        // is computed from them.
        restoreRadioStates();

        ((AppCompatRadioButton)findViewCached(ViewIds.radio_selection_user_made)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onSelectionCountClick(AutoUpdateWallpaperFragment.this);
            }
        });

        updateSelectionCountVisibility();

        ((CardView)findViewCached(ViewIds.cardview_launch_livewallpaper)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                final Context context = getContext();
                if (context !=null) {
                    // An empty user selection falls back to all wallpapers before saving, so with
                    // 0 stored wallpapers the saved value becomes selection_all.
                    if (((AppCompatRadioButton)findViewCached(ViewIds.radio_selection_user_made)).isChecked()
                        && WallpaperStore.storage.getWallpapers().size() == 0) {
                        setRadioChecked(
                                AutoUpdateWallpaperFragment.this, (AppCompatRadioButton)findViewCached(ViewIds.radio_selection_all), true);
                        setRadioChecked(
                                AutoUpdateWallpaperFragment.this, (AppCompatRadioButton)findViewCached(ViewIds.radio_selection_user_made), false);
                        Analytics.companion.logEventWithValue("LW_button_tapped", "user_selection_empty");
                    }

                    // Logged after any fallback, so an empty selection is reported as size 0.
                    Analytics.companion.logEventWithValue("LW_button_tapped", "user_selection_size_" + WallpaperStore.storage.getWallpapers().size());
                    // Saved on every tap, before either branch, so prefs match the radios even
                    // when the premium prompt is shown instead of the chooser.
                    saveOptionsFromClick(AutoUpdateWallpaperFragment.this);

                    // The chooser opens for premium users and for users who cannot buy; everyone
                    // else gets a PremiumStateEvent posted instead.
                    if (User.instance.isPremium() || !User.instance.getCanBuyIAP()) {
                        launchLiveWallpaperFromClick(AutoUpdateWallpaperFragment.this, context);
                        Analytics.companion.logEventWithValue("LW_button_tapped", "premium");
                    } else {
                        EventBus.getDefault().post(new PremiumStateEvent(true));
                        Analytics.companion.logEventWithValue("LW_button_tapped", "not_premium");
                    }

                }



            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_autoupdate_wallpaper, container, false);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Grows a circle from the centre of revealed over the still visible hidden view, hides hidden
     * when done, then starts the next pair. The order runs illu_1 to illu_5. After illu_5 appears,
     * illu_1 is shown again, illu_5 is hidden, and the loop restarts with illu_1 to illu_2.
     */
    private final void revealIllustration(final View hidden, final View revealed) {

        int cx = revealed.getWidth() / 2;
        int cy = revealed.getHeight() / 2;
        // Distance from the centre to a corner, so the circle ends up covering the whole view: a
        // 400 by 300 view gives cx 200, cy 150 and radius 250.
        float finalRadius = (float) Math.hypot((double) cx, (double) cy);
        Animator anim = ViewAnimationUtils.createCircularReveal(revealed, cx, cy, 0.0F, finalRadius);
        this.currentAnim = anim;
        currentAnim.setDuration(1500L);
        // Each step waits 3000 ms and then runs for 1500 ms, so the illustration changes about
        // every 4.5 seconds.
        this.currentAnim.setStartDelay(3000L);
        this.currentAnim.setInterpolator(new FastOutSlowInInterpolator());
        this.currentAnim.addListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                // The revealed view starts invisible, so it is made visible here or the growing
                // clip would show nothing.
                revealed.setVisibility(View.VISIBLE);
            }

            // Chains the reveal on to the next pair of illustrations in a loop
            public void onAnimationEnd(Animator animator) {
                hidden.setVisibility(View.INVISIBLE);

                // Picks the next pair by comparing identity with the view that just finished
                // hiding.
                if (hidden == findViewCached(ViewIds.illu_1)) {
                    AutoUpdateWallpaperFragment fragment = AutoUpdateWallpaperFragment.this;
                    View nextHidden = fragment.findViewCached(ViewIds.illu_2);
                    View nextRevealed = fragment.findViewCached(ViewIds.illu_3);
                    revealIllustration(nextHidden, nextRevealed);
                } else if (hidden == findViewCached(ViewIds.illu_2)) {
                    AutoUpdateWallpaperFragment fragment = AutoUpdateWallpaperFragment.this;
                    View nextHidden = fragment.findViewCached(ViewIds.illu_3);
                    View nextRevealed = fragment.findViewCached(ViewIds.illu_4);
                    revealIllustration(nextHidden, nextRevealed);
                } else if (hidden == findViewCached(ViewIds.illu_3)) {
                    AutoUpdateWallpaperFragment fragment = AutoUpdateWallpaperFragment.this;
                    View nextHidden = fragment.findViewCached(ViewIds.illu_4);
                    View nextRevealed = fragment.findViewCached(ViewIds.illu_5);
                    revealIllustration(nextHidden, nextRevealed);
                } else if (hidden == findViewCached(ViewIds.illu_4)) {
                    // End of the cycle, with illu_5 covering: illu_1 is shown beneath it and
                    // illu_5 is hidden before illu_2 is revealed over illu_1.
                    View view = findViewCached(ViewIds.illu_1);
                    view.setVisibility(View.VISIBLE);
                    view = findViewCached(ViewIds.illu_5);
                    view.setVisibility(View.INVISIBLE);
                    AutoUpdateWallpaperFragment fragment = AutoUpdateWallpaperFragment.this;
                    View nextHidden = fragment.findViewCached(ViewIds.illu_1);
                    View nextRevealed = fragment.findViewCached(ViewIds.illu_2);
                    revealIllustration(nextHidden, nextRevealed);
                } else if (hidden == findViewCached(ViewIds.illu_5)) {
                    AutoUpdateWallpaperFragment fragment = AutoUpdateWallpaperFragment.this;
                    View nextHidden = fragment.findViewCached(ViewIds.illu_2);
                    View nextRevealed = fragment.findViewCached(ViewIds.illu_3);
                    revealIllustration(nextHidden, nextRevealed);
                }

            }
        });
        this.currentAnim.start();
    }

    /**
     * jumpDrawablesToCurrentState skips the check transition, so a state set from code shows at
     * once.
     */
    private final void setRadioChecked(final AppCompatRadioButton button, boolean checked) {
        button.setChecked(checked);
        button.jumpDrawablesToCurrentState();
    }

    /**
     * True only when a live wallpaper is set and its package equals this app's. getWallpaperInfo
     * is null for a static wallpaper, and a detached fragment compares against null.
     */
    private final boolean isLiveWallpaperActive() {
        WallpaperManager wpm = WallpaperManager.getInstance(this.getContext());
        WallpaperInfo info = wpm.getWallpaperInfo();
        if (info != null) {
            String packageName = info.getPackageName();
            Activity activity = this.getActivity();
            if (Objects.equals(packageName, activity != null ? activity.getPackageName() : null)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each radio is checked only if the saved string equals its value. A saved value with no radio
     * here, such as manually_update_double_tap, leaves both change radios unchecked.
     */
    private final void restoreRadioStates() {
        AppCompatRadioButton button = (AppCompatRadioButton)findViewCached(ViewIds.radio_selection_all);
        setRadioChecked(button, Objects.equals(AutoUpdateWallpaperPrefs.instance.getWallpapersSelection2(), "selection_all"));
        button = (AppCompatRadioButton)findViewCached(ViewIds.radio_selection_user_made);
        setRadioChecked(button, Objects.equals(AutoUpdateWallpaperPrefs.instance.getWallpapersSelection2(), "selection_user_made"));
        button = (AppCompatRadioButton)findViewCached(ViewIds.radio_frequency_day);
        setRadioChecked(button, Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_day"));
        button = (AppCompatRadioButton)findViewCached(ViewIds.radio_frequency_hour);
        setRadioChecked(button, Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_hour"));
        button = (AppCompatRadioButton)findViewCached(ViewIds.radio_frequency_devicewake);
        setRadioChecked(button, Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_device_wake"));
        button = (AppCompatRadioButton)findViewCached(ViewIds.radio_change_twofingerstap);
        setRadioChecked(button, Objects.equals(AutoUpdateWallpaperPrefs.instance.getManuallyUpdate2(), "manually_update_two_fingers_tap"));
        button = (AppCompatRadioButton)findViewCached(ViewIds.radio_change_longpress);
        setRadioChecked(button, Objects.equals(AutoUpdateWallpaperPrefs.instance.getManuallyUpdate2(), "manually_update_long_press"));
    }

    /**
     * Maps each radio group to one string, using the last option when no other is checked: user
     * made, device wake or double tap. Each log reads the value back from prefs after it is set.
     */
    private final void saveOptions() {
        AutoUpdateWallpaperPrefs prefs = AutoUpdateWallpaperPrefs.instance;
        AppCompatRadioButton selectionAllButton = (AppCompatRadioButton)findViewCached(ViewIds.radio_selection_all);
        prefs.setWallpapersSelection(selectionAllButton.isChecked() ? "selection_all" : "selection_user_made");
        Analytics.companion.logEventWithValue("LW_save_options", "wallpapersSelection_" + AutoUpdateWallpaperPrefs.instance.getWallpapersSelection2());
        prefs = AutoUpdateWallpaperPrefs.instance;
        String value;
        AppCompatRadioButton dayButton = (AppCompatRadioButton)findViewCached(ViewIds.radio_frequency_day);
        if (dayButton.isChecked()) {
            value = "frequency_day";
        } else {
            AppCompatRadioButton hourButton = (AppCompatRadioButton)findViewCached(ViewIds.radio_frequency_hour);
            value = hourButton.isChecked() ? "frequency_hour" : "frequency_device_wake";
        }

        prefs.setUpdateFrequency(value);
        Analytics.companion.logEventWithValue("LW_save_options", "updateFrequency_" + AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2());
        prefs = AutoUpdateWallpaperPrefs.instance;
        AppCompatRadioButton twoFingersButton = (AppCompatRadioButton)findViewCached(ViewIds.radio_change_twofingerstap);
        if (twoFingersButton.isChecked()) {
            value = "manually_update_two_fingers_tap";
        } else {
            AppCompatRadioButton longPressButton = (AppCompatRadioButton) findViewCached(ViewIds.radio_change_longpress);
            value = longPressButton.isChecked() ? "manually_update_long_press" : "manually_update_double_tap";
        }

        prefs.setManuallyUpdate(value);
        Analytics.companion.logEventWithValue("LW_save_options", "manuallyUpdate_" + AutoUpdateWallpaperPrefs.instance.getManuallyUpdate2());
    }

    /**
     * Text is " - " followed by the plural string for the count, or empty when there are 0
     * wallpapers.
     */
    private final void updateSelectionCount() {
        final int count = WallpaperStore.storage.getWallpapers().size();
        TextView v = (TextView)findViewCached(ViewIds.tv_selection_count);
        if (v != null) {
            v.setText(count > 0 ? " - " + this.getResources().getQuantityString(R.plurals.plurals_option_selected, count, count) : "");
        }
    }

    /**
     * The component extra names AutoUpdateWallpaperService, so the system opens that wallpaper's
     * preview. The flag is set after starting, so onResume checks the result on return.
     */
    private final void startLiveWallpaperChooser(final Context context) {
        final Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra(
                "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                new ComponentName(context, AutoUpdateWallpaperService.class)
        );

        AutoUpdateWallpaperFragment fragment = this;
        fragment.startActivity(intent);
        fragment.launchedLiveWallpaper = true;
    }

    /**
     * Slides the selection screen up while the current screen stays in place.
     */
    private final void openSelectionScreen() {
        final Intent intent = new Intent(this.getContext(), AutoUpdateWallpaperSelectionActivity.class);
        this.startActivity(intent);
        Activity activity = this.getActivity();
        if (activity !=null) {
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);
        }
    }

    /**
     * The count shows only while user made is checked. Its click listener is set again on each
     * call, so tapping the count opens the selection screen.
     */
    private final void updateSelectionCountVisibility() {
        AppCompatRadioButton button = (AppCompatRadioButton)this.findViewCached(ViewIds.radio_selection_user_made);
        if (button.isChecked()) {
            TextView it = (TextView)this.findViewCached(ViewIds.tv_selection_count);
            it.setVisibility(View.VISIBLE);
            this.updateSelectionCount();
            ((TextView)this.findViewCached(ViewIds.tv_selection_count)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    AutoUpdateWallpaperFragment.onSelectionCountClick(AutoUpdateWallpaperFragment.this);
                }
            });
        } else {
            TextView it = (TextView)this.findViewCached(ViewIds.tv_selection_count);
            it.setVisibility(View.GONE);
        }

    }

    /**
     * Static forwarders to the private methods, called from the anonymous listeners.
     */
    public static final void revealIllustration(AutoUpdateWallpaperFragment $this, View hiddenView, View revealView) {
        $this.revealIllustration(hiddenView, revealView);
    }

    public static final void setRadioChecked(AutoUpdateWallpaperFragment $this, AppCompatRadioButton button, boolean checked) {
        $this.setRadioChecked(button, checked);
    }

    public static final void saveOptionsFromClick(AutoUpdateWallpaperFragment $this) {
        $this.saveOptions();
    }

    public static final void launchLiveWallpaperFromClick(AutoUpdateWallpaperFragment $this, Context context) {
        $this.startLiveWallpaperChooser(context);
    }

    public static final void onSelectionCountClick(AutoUpdateWallpaperFragment $this) {
        $this.openSelectionScreen();
    }

    /**
     * Delivered on the main thread, so views are changed directly. The crown shows only for users
     * who are not premium and can buy; an event with enabled true opens the chooser for everyone
     * else.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent( PremiumStatusEvent event) {
        if (User.instance.isPremium() || !User.instance.getCanBuyIAP()) {
            ImageView it = (ImageView)this.findViewCached(ViewIds.imageview_launch_livewallpaper_crown);
            if (it != null) {
                it.setVisibility(View.GONE);
            }

            if (event != null && event.isEnabled()) {
                Context safeContext =  this.getContext();
                if (safeContext != null) {
                    this.startLiveWallpaperChooser(safeContext);
                }
            }
        } else {
            ImageView it = (ImageView) this.findViewCached(ViewIds.imageview_launch_livewallpaper_crown);
            if (it != null) {
                it.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the listeners keeps onAnimationEnd from starting another reveal after the
        // fragment is gone.
        if (this.currentAnim !=null) {

            currentAnim.removeAllListeners();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Emptied along with the view hierarchy, so a later view is looked up afresh rather than
     * served from old references.
     */
    public void clearViewCache(){
        if (this.viewCache !=null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");

        // Every resume restarts the loop from illu_1 visible with the others hidden. The loop
        // that was running stops first, so two loops never toggle the same views.
        if (this.currentAnim != null) {
            currentAnim.removeAllListeners();
            currentAnim.cancel();
        }
        View view = this.findViewCached(ViewIds.illu_1);
        view.setVisibility(View.VISIBLE);

        view = this.findViewCached(ViewIds.illu_2);
        view.setVisibility(View.INVISIBLE);

        view = this.findViewCached(ViewIds.illu_3);
        view.setVisibility(View.INVISIBLE);

        view = this.findViewCached(ViewIds.illu_4);
        view.setVisibility(View.INVISIBLE);

        view = this.findViewCached(ViewIds.illu_5);
        view.setVisibility(View.INVISIBLE);

        try {
            ((ImageView)this.findViewCached(ViewIds.illu_1)).post((Runnable)(new Runnable() {
                @Override
                public final void run() {
                    AutoUpdateWallpaperFragment.this.revealIllustration(findViewCached(ViewIds.illu_1), findViewCached(ViewIds.illu_2));
                }
            }));
        }
        catch (Exception e) {
            // A failure is logged and reported, and the resume still goes on to the wallpaper
            // check.
            Timber.e(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Only after returning from the chooser: posts AutoUpdateSavedEvent if this app's
        // wallpaper is now active, and clears the flag either way.
        if (launchedLiveWallpaper) {
            Timber.d("onResume LiveWallpaper hasStartedSystemLiveWallpaperActivity");
            if (isLiveWallpaperActive()) {
                Timber.d("onResume LiveWallpaper Updated");
                EventBus.getDefault().post(new AutoUpdateSavedEvent());
            }

            launchedLiveWallpaper = false;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a fragment with an empty arguments bundle.
         */
        public final AutoUpdateWallpaperFragment newInstance() {
            final AutoUpdateWallpaperFragment fragment = new AutoUpdateWallpaperFragment();
            fragment.setArguments(new Bundle(1));
            return fragment;
        }

    }



    /**
     * Views keyed by id, created on first lookup and cleared in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view, else searches the root view and stores the result. With no root it
     * returns null and stores nothing. A stored null is searched again on the next call.
     */
    public View findViewCached(int idToCheck){
        if (this.viewCache ==null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(idToCheck);
        if (view ==null) {
            View root = this.getView();
            if (root ==null) {
                return null;
            }
            view = root.findViewById(idToCheck);
            this.viewCache.put(idToCheck, view);
        }
        return view;
    }
}
