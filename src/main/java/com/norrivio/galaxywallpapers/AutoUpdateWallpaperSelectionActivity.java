/*
 * Screen for choosing wallpapers for automatic updates: a three-column grid of wallpapers filtered
 * for this device, and a bottom sheet on the selection-count card that lists the current selection
 * horizontally. The selection lives in WallpaperStore.storage; while the screen is started it
 * receives WallpaperSelectedEvent and WallpaperDeselectedEvent through EventBus and refreshes the
 * card, the count text and the lists from that store, then saves the store on every stop. onCreate
 * must create bottomSheetBehavior before setupSelectionViews, because that method attaches the
 * sheet callback and the delayed auto-expand reads it. All views are fetched through
 * findCachedView.
 */
package com.norrivio.galaxywallpapers;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import kotlin.collections.CollectionsKt;

public final class AutoUpdateWallpaperSelectionActivity extends AppCompatActivity {

    /**
     * Created in onCreate from the selection-count card, so that card is the sheet itself; it is
     * null before then, which is why each use checks it.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * Maps view ids to views and is built on the first lookup; an id that resolves to null is
     * looked up again on each call.
     */
    private HashMap viewCache;

    private final void playExitAnimation() {
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_down);
    }

    private final void setupSelectionViews() {
        // With a selection already stored, the card is shown at once; otherwise it becomes visible
        // only when the first WallpaperSelectedEvent arrives.
        if (!WallpaperStore.storage.getWallpapers().isEmpty()) {
            //setup layout to show bottom sheet with all selections in recyclerview -> upon DONE
            //selecting, finish() activity with animation
            CardView fab = (CardView) findCachedView(ViewIds.cardview_selection_count);
            fab.setVisibility(View.VISIBLE);
            //after fab is shown, expand bottomsheet if it was never expanded before.
            Handler handler = new Handler();
            // The 750 ms delay lets the card appear before the sheet opens; the flag is checked
            // when the runnable runs, and onStateChanged sets it on the first expansion, so the
            // sheet opens by itself only once.
            handler.postDelayed(
                    new Runnable() {
                        public final void run() {
                            if (!AutoUpdateWallpaperPrefs.instance.
                                    getHasSeenBottomSheetSelectionExpanded2()) {
                                BottomSheetBehavior behavior = getBottomSheetBehavior(
                                        AutoUpdateWallpaperSelectionActivity.this);
                                if (behavior != null) {
                                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                            }
                        }
                    },
                    750);
        }
        Button button = (Button) findCachedView(ViewIds.button_done_selecting_wallpapers);
        button.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        // finish() comes first so that the following transition override applies
                        // to this activity's closing.
                        finish();
                        exitWithAnimation(AutoUpdateWallpaperSelectionActivity.this);
                    }
                });
        RecyclerView list = (RecyclerView) findCachedView(ViewIds.recyclerview_current_selection);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView list2 = (RecyclerView) findCachedView(ViewIds.recyclerview_current_selection);
        // Built from the store's current list; later changes reach this list only through the
        // event handlers, which set a new adapter.
        list2.setAdapter(new WallpaperAdapter(WallpaperStore.storage.getWallpapers(), this,
                DeviceUtils.DeviceInfo.getScreenHeight(this),
                DeviceUtils.DeviceInfo.getScreenWidth(this)));
        updateSelectedCount();
        setupBottomSheetCallbacks();
    }

    private void setupBottomSheetCallbacks() {
        BottomSheetBehavior<View> sheet = this.bottomSheetBehavior;
        if (sheet != null) {
            sheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // slideOffset is 0 when collapsed and 1 when expanded, so the shade's alpha
                    // follows the drag, for example 0.5 when the sheet is halfway open.
                    View view = findCachedView(ViewIds.view_shaded_content_layer);
                    view.setVisibility(View.VISIBLE);
                    View view2 = findCachedView(ViewIds.view_shaded_content_layer);
                    view2.setAlpha(slideOffset);
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        // Hiding the shade when collapsed stops it covering the grid and catching
                        // its taps.
                        View view = findCachedView(ViewIds.view_shaded_content_layer);
                        view.setVisibility(View.GONE);
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        //store data to skip on next bottomsheet times
                        boolean hasSeen = AutoUpdateWallpaperPrefs.instance.getHasSeenBottomSheetSelectionExpanded2();
                        if (!hasSeen) {
                            AutoUpdateWallpaperPrefs.instance.setHasSeenBottomSheetSelectionExpanded(true);
                        }
                    }
                }
            });
        }
        // Tapping the shade outside the sheet collapses it.
        findCachedView(ViewIds.view_shaded_content_layer).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        BottomSheetBehavior behavior = getBottomSheetBehavior(
                                AutoUpdateWallpaperSelectionActivity.this);
                        if (behavior != null) {
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }
                });
        ((CardView) findCachedView(ViewIds.cardview_selection_count)).
                setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View view) {
                                // Tapping the count card, which is the sheet, opens it fully.
                                BottomSheetBehavior behavior = getBottomSheetBehavior(
                                        AutoUpdateWallpaperSelectionActivity.this);
                                if (behavior != null) {
                                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                            }
                        });
    }

    private final void setupWallpaperGrid() {
        // The device-filtered list is copied with toList before it is given to the grid adapter.
        List<Wallpaper> list = CollectionsKt.toList(WallpaperRepository.Companion.filterByDevice(
                DeviceUtils.DeviceInfo.getDeviceName(), this, true
        ));
        SelectWallpaperAdapter adapter = new SelectWallpaperAdapter(list, this,
                DeviceUtils.DeviceInfo.getScreenHeight(this));
        RecyclerView grid = (RecyclerView) findCachedView(ViewIds.recyclerview);
        grid.setAdapter(adapter);
        // Three columns; the lookup gives items of view type 0 all three spans and every other
        // item one span.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new SelectionSpanSizeLookup(adapter));
        RecyclerView grid2 = (RecyclerView) findCachedView(ViewIds.recyclerview);
        grid2.setLayoutManager(manager);
    }

    private final void updateSelectedCount() {
        String string;
        // The count comes from the store: for example, 2 selected picks the plural form for 2 with
        // 2 filled in, while 0 clears the text.
        int size = WallpaperStore.storage.getWallpapers().size();
        TextView count = (TextView) findCachedView(ViewIds.tv_selected_count);
        if (count != null) {
            if (size > 0) {
                string = getResources().
                        getQuantityString(R.plurals.plurals_option_selected, size, size);
            } else {
                string = "";
            }
            count.setText(string);
        }
    }

    /**
     * These static accessors let the anonymous listeners reach the private sheet field and the
     * exit animation.
     */
    public static final BottomSheetBehavior getBottomSheetBehavior(
            AutoUpdateWallpaperSelectionActivity instance) {
        return instance.bottomSheetBehavior;
    }

    public static final void exitWithAnimation(AutoUpdateWallpaperSelectionActivity instance) {
        instance.playExitAnimation();
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        BottomSheetBehavior<View> sheet = this.bottomSheetBehavior;
        // Back collapses an expanded sheet first; only from another state does it leave, with the
        // slide-down exit.
        if (sheet != null && sheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetBehavior<View> sheet2 = this.bottomSheetBehavior;
            if (sheet2 != null) {
                sheet2.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else {
            super.onBackPressed();
            playExitAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autoupdate_wallpaper_selection);
        CardView fab = (CardView) findCachedView(ViewIds.cardview_selection_count);
        // BottomSheetBehavior.from throws unless the card's layout params carry a bottom-sheet
        // behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(fab);
        SystemUiHelper.Companion instance = SystemUiHelper.companion;
        Window window = getWindow();
        instance.applyImmersiveMode(window);
        // The grid is set up before the selection views; bottomSheetBehavior is already assigned
        // above, which setupSelectionViews needs.
        setupWallpaperGrid();
        setupSelectionViews();
        Analytics.companion.logEventWithValue("screen_opened", "AutoUpdateWallpaperSelectionActivity");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(WallpaperDeselectedEvent event) {
        List<Wallpaper> current = WallpaperStore.storage.getWallpapers();
        // An empty store means the last wallpaper was removed, so the card, the shade and any open
        // sheet are all put away.
        if (current.size() == 0) {
            //hide ui as it wallpapers has been cleared from selections
            CardView fab = (CardView) findCachedView(ViewIds.cardview_selection_count);
            fab.setVisibility(View.INVISIBLE);

            View view = findCachedView(ViewIds.view_shaded_content_layer);
            view.setVisibility(View.GONE);

            BottomSheetBehavior<View> sheet = this.bottomSheetBehavior;
            if (sheet != null) {
                sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        //update ui with current content always
        updateSelectedCount();
        //update bottomsheet list only when bottomsheet is in collapsed state
        BottomSheetBehavior<View> sheet2 = this.bottomSheetBehavior;
        // With the sheet open or absent, only the grid is notified and the horizontal list keeps
        // its adapter; with it collapsed, the list gets a new adapter over the current store and
        // the grid is not notified.
        if (sheet2 == null || sheet2.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            RecyclerView grid = (RecyclerView) findCachedView(ViewIds.recyclerview);
            RecyclerView.Adapter adapter = grid.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            RecyclerView list = (RecyclerView) findCachedView(ViewIds.recyclerview_current_selection);
            list.setAdapter(new WallpaperAdapter(WallpaperStore.storage.getWallpapers(), this,
                    DeviceUtils.DeviceInfo.getScreenHeight(this),
                    DeviceUtils.DeviceInfo.getScreenWidth(this)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(WallpaperSelectedEvent event) {
        // A size of exactly one means the store just went from empty to its first pick, the only
        // time the card needs showing here.
        if (WallpaperStore.storage.getWallpapers().size() == 1) {
            //only first selection is made, so show the selection fab
            CardView fab = (CardView) findCachedView(ViewIds.cardview_selection_count);
            fab.setVisibility(View.VISIBLE);
        }
        //rebuild for every selection so that user can immediately view the selection
        updateSelectedCount();
        // A new adapter is set on every selection so that the sheet list shows the pick at once.
        RecyclerView list = (RecyclerView) findCachedView(ViewIds.recyclerview_current_selection);
        list.setAdapter(new WallpaperAdapter(WallpaperStore.storage.getWallpapers(), this,
                DeviceUtils.DeviceInfo.getScreenHeight(this),
                DeviceUtils.DeviceInfo.getScreenWidth(this)));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the screen is stopped
        // are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Persists the selection on every stop, after unregistering, so the store is saved whether
        // the user leaves by Back, by Done or by switching to another app.
        WallpaperStore.storage.saveWallpapers();
    }
}
