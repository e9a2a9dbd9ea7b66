/*
 * Robolectric tests of the wallpaper list on the main screen and the rules behind it. Each test
 * builds MainActivity as a non-premium user and keeps its recycler view. loadedThumbnail waits for
 * row 1, the first wallpaper after the title row, to finish loading, and titles() collects the
 * title rows on screen. The tests cover list layout and refresh, opening a wallpaper or the
 * offline toast, model-to-device names and the repository's device filter.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.norrivio.galaxywallpapers.MainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing and viewing wallpapers, and the device and repository rules they rest on. */
@RunWith(AppTestRunner.class)
public class WallpapersPageTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        User.instance.setPremium(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(ViewIds.recyclerview);
    }

    /** Waits until Glide has put the first thumbnail in place. */
    private ImageView loadedThumbnail() throws InterruptedException {
        // Child 0 is the title row, so child 1 is the first wallpaper; it being clickable is taken
        // as the sign that its thumbnail has loaded.
        assertTrue(LiveWallpaperHarness.idleUntil(() -> list.getChildCount() > 1
                && list.getChildAt(1).findViewById(ViewIds.wallpaper_photo).isClickable()));
        return list.getChildAt(1).findViewById(ViewIds.wallpaper_photo);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(ViewIds.main_title);
            // Wallpaper rows have no main_title view and are skipped, so only title rows are
            // collected.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void listsThisDevicesAndTheOtherDevicesWallpapersWithThumbnails() throws Exception {
        ImageView thumbnail = loadedThumbnail();
        assertNotNull(thumbnail.getDrawable());
        // 4 S10 and 2 shared wallpapers under the first title, then the 3 S10+ ones.
        assertEquals(1 + 6 + 1 + 3, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(7));
        assertEquals("S10 Wallpapers", titles().get(0));
        View first = list.getChildAt(0);
        // For a non-premium user the first row shows the go-premium button.
        assertEquals(View.VISIBLE, first.findViewById(ViewIds.go_premium_button).getVisibility());

        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(10, 0);
        settle();
        assertTrue(titles().contains("S10+ Wallpapers"));
        ((BottomNavigationView) activity.findViewById(ViewIds.navigation)).setSelectedItemId(R.id.navigation_wallpaper);
        settle();
        assertEquals("S10 Wallpapers", titles().get(0));

        RecyclerView.Adapter<?> adapter = list.getAdapter();
        SwipeRefreshLayout swipe = activity.findViewById(ViewIds.swipe_container);
        swipe.setRefreshing(true);
        // There is no touch swipe here, so the listener is taken from SwipeRefreshLayout's private
        // field and called directly; a refresh builds a new adapter and stops the spinner.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertNotSame(adapter, list.getAdapter());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tappingALoadedThumbnailOpensItFullOrSaysItIsOffline() throws Exception {
        loadedThumbnail().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperDetailActivity.class.getName(), intent.getComponent().getClassName());
        Wallpaper wallpaper = intent.getParcelableExtra("wallpaper");
        assertEquals("S10", wallpaper.getDevice());

        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup().get();
        // The detail screen built from the same intent must load its full image.
        assertTrue(LiveWallpaperHarness.idleUntil(() -> ((ImageView) detail.findViewById(R.id.wallpaper_full_photo)).getDrawable() != null));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline, so a second tap starts
        // nothing and shows the toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.getChildAt(1).findViewById(ViewIds.wallpaper_photo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please connect to the Internet to see the full resolution image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceNamesFollowTheModel() {
        String model = Build.MODEL;
        try {
            // "SM-G975F" gives S10+ with S10 as the other device, and "SM-G970U" gives S10e with
            // S10+ as the other device.
            ReflectionHelpers.setStaticField(Build.class, "MODEL", "SM-G975F");
            assertEquals("S10+", DeviceUtils.DeviceInfo.getDeviceName());
            assertEquals("S10", DeviceUtils.DeviceInfo.getOppositeDeviceName());
            ReflectionHelpers.setStaticField(Build.class, "MODEL", "SM-G970U");
            assertEquals("S10e", DeviceUtils.DeviceInfo.getDeviceName());
            assertEquals("S10+", DeviceUtils.DeviceInfo.getOppositeDeviceName());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        }
        // Once the model is restored, the test environment's own value gives S10, the device the
        // list tests expect.
        assertEquals("S10", DeviceUtils.DeviceInfo.getDeviceName());
    }

    @Test
    public void repositoryFiltersByDeviceWithOrWithoutShared() {
        Context context = RuntimeEnvironment.getApplication();
        List<Wallpaper> withShared = WallpaperRepository.Companion.filterByDevice("S10e", context, true);
        List<Wallpaper> without = WallpaperRepository.Companion.filterByDevice("S10e", context, false);
        // S10e has 2 wallpapers of its own and 2 shared ones, so including shared gives 4, and the
        // shared set is the only difference.
        assertEquals(4, withShared.size());
        assertEquals(2, without.size());
        for (Wallpaper wallpaper : without) assertEquals("S10e", wallpaper.getDevice());
        assertTrue(withShared.containsAll(without));
    }
}
