/*
 * Creates AutoUpdateWallpaperService with Robolectric and drives its WallpaperEngine directly.
 * Engines are attached through LiveWallpaperHarness so that isPreview and onCreate work without a
 * real wallpaper host, and the wallpaper on screen is read back as the one stored in the prefs.
 * Private state (wallpapers, maxHistorySize, recentWallpapers) and the private methods
 * pickRandomWallpaper and cropToSize are reached by name through reflection, so renaming them
 * breaks these tests. S10 is this device's list; S10+ and S10e stand for the other phones.
 */
package com.norrivio.galaxywallpapers;

import static android.view.MotionEvent.*;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static com.norrivio.galaxywallpapers.LiveWallpaperHarness.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.graphics.*;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The live wallpaper engine: source list, gestures, screen off, no recent repeats. */
@RunWith(AppTestRunner.class)
public class AutoUpdateWallpaperServiceTest {
    private Application ctx;
    private ServiceController<AutoUpdateWallpaperService> controller;
    private AutoUpdateWallpaperService service;

    @Before
    public void setUp() {
        resetState();
        ctx = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(AutoUpdateWallpaperService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private AutoUpdateWallpaperService.WallpaperEngine start() throws Exception {
        // Attached with preview false, the same engine path the tests below use for gestures and
        // refreshes.
        return attach(service.onCreateEngine(), false);
    }

    private List<Wallpaper> deviceList() {
        return WallpaperRepository.Companion.filterByDevice("S10", ctx, true);
    }

    /** The 5 wallpapers of the other phones, none of them in deviceList(). */
    private ArrayList<Wallpaper> otherPhones() {
        ArrayList<Wallpaper> list = new ArrayList<>();
        list.addAll(WallpaperRepository.Companion.filterByDevice("S10+", ctx, false));
        list.addAll(WallpaperRepository.Companion.filterByDevice("S10e", ctx, false));
        return list;
    }

    @Test
    public void showsUserSelectionWithoutRecentRepeats() throws Exception {
        ArrayList<Wallpaper> mine = otherPhones();
        // A copy is stored, so anything the engine does to the stored list cannot change mine,
        // which later serves as the allowed set.
        WallpaperStore.setWallpapers(new ArrayList<>(mine));
        PREFS.setWallpapersSelection("selection_user_made");
        AutoUpdateWallpaperService.WallpaperEngine engine = start();
        List<Wallpaper> seen = new ArrayList<>(List.of(shown()));
        // 41 wallpapers are seen in all: the one shown at start plus 40 refreshes.
        for (int i = 0; i < 40; i++) {
            engine.refresh();
            seen.add(shown());
        }
        assertTrue(seen.toString(), mine.containsAll(seen));
        // Windows start at 0 to 38, 39 windows over 41 items; any duplicate inside a window
        // shrinks its set below 3.
        for (int i = 0; i + 3 <= seen.size(); i++) { // history 5 / 2 = 2: any 3 in a row differ
            assertEquals("repeat in " + seen, 3, new HashSet<>(seen.subList(i, i + 3)).size());
        }
    }

    @Test
    public void usesAllWallpapersWhenChosenOrWhenSelectionEmpty() throws Exception {
        WallpaperStore.setWallpapers(otherPhones());
        // resetState's selection_all makes the engine ignore the stored user list and use the
        // device list.
        assertEquals(deviceList(), get(start(), "wallpapers"));

        WallpaperStore.setWallpapers(new ArrayList<>());
        PREFS.setWallpapersSelection("selection_user_made");
        // User-made with an empty store also falls back to the device list.
        assertEquals(deviceList(), get(start(), "wallpapers"));
    }

    @Test
    public void onlyTheChosenGestureChangesTheWallpaper() throws Exception {
        AutoUpdateWallpaperService.WallpaperEngine engine = start();
        Field flags = WallpaperService.Engine.class.getDeclaredField("mWindowFlags");
        flags.setAccessible(true);
        // The engine's window flags must not include FLAG_NOT_TOUCHABLE, or no touch events would
        // reach onTouchEvent.
        assertEquals("window takes touches", 0, flags.getInt(engine) & FLAG_NOT_TOUCHABLE);
        String[] modes = {"manually_update_double_tap", "manually_update_long_press",
                "manually_update_two_fingers_tap"};
        // Every mode is tried against every gesture: 3 × 3 = 9 cases, and only the 3 where they
        // match may change the shown wallpaper.
        for (String mode : modes) {
            PREFS.setManuallyUpdate(mode);
            for (String gesture : modes) {
                Wallpaper before = shown();
                perform(engine, gesture);
                // The expected value is true only when gesture equals mode, so a non-matching
                // gesture must leave the wallpaper as it was.
                assertEquals(mode + " / " + gesture, gesture.equals(mode), !before.equals(shown()));
            }
        }
    }

    @Test
    public void screenOffChangesWallpaperForDeviceWake() throws Exception {
        PREFS.setUpdateFrequency("frequency_device_wake");
        start();
        Wallpaper before = shown();
        // With frequency_device_wake, screen off triggers a change; idling lets the queued
        // broadcast reach its receiver on the main looper.
        ctx.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertNotEquals(before, shown());
    }

    @Test
    public void historySizeFollowsListSize() throws Exception {
        // The history is the integer half of the list size, never above 15: 10 gives 5, 3 / 2 = 1,
        // 31 / 2 = 15, and 40 is capped at 15.
        int[][] sizeToHistory = {{40, 15}, {31, 15}, {30, 15}, {10, 5}, {4, 2}, {3, 1}, {2, 1}};
        for (int[] c : sizeToHistory) {
            // The inner-class constructor takes the list directly, bypassing the prefs and the
            // store, so only the list's size decides the history.
            Object engine = attach(service.new WallpaperEngine(numbered(c[0])), true);
            assertEquals("size " + c[0], c[1], (int) get(engine, "maxHistorySize"));
        }
    }

    @Test
    public void pickSkipsRecentAndDropsOldestOverLimit() throws Exception {
        List<Wallpaper> list = numbered(10); // history size 5
        Object engine = attach(service.new WallpaperEngine(list), true);
        LinkedHashSet<Wallpaper> recent = get(engine, "recentWallpapers");
        // Repeated because the pick is random: with 5 of 10 recent, a pick that ignored recent
        // would pass one round about half the time, so 100 rounds would expose it almost surely.
        for (int i = 0; i < 100; i++) {
            recent.clear();
            recent.addAll(list.subList(0, 5));
            Object pick = call(engine, "pickRandomWallpaper", new Class<?>[0]);
            assertFalse(pick.toString(), recent.contains(pick));
        }
        recent.clear();
        // Six entries is one over the size-5 history. The expected set after one pick is w1 to w5:
        // w0, the oldest by the LinkedHashSet's insertion order, is gone, and the pick is not
        // added to the set.
        recent.addAll(list.subList(0, 6));
        call(engine, "pickRandomWallpaper", new Class<?>[0]);
        assertEquals(new HashSet<>(list.subList(1, 6)), recent);
    }

    @Test
    public void cropFillsSurfaceAndKeepsCentre() throws Exception {
        Bitmap source = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(source).drawRect(400, 0, 600, 500, red); // red centre band
        Object engine = service.onCreateEngine();
        Class<?>[] types = {Bitmap.class, int.class, int.class};

        // Filling 1080 × 1920 from 1000 × 500 scales by 1920 / 500 = 3.84 and keeps a centred
        // slice of 1080 / 3.84 ≈ 281 source pixels, x 359 to 641. The red band at 400 to 600
        // covers output x 156 to 924, so x 540 is red and x 5 and 1074 are blue.
        Bitmap out = (Bitmap) call(engine, "cropToSize", types, source, 1080, 1920);
        assertEquals(List.of(1080, 1920), List.of(out.getWidth(), out.getHeight()));
        assertEquals(Color.RED, out.getPixel(540, 960));
        assertEquals(Color.BLUE, out.getPixel(5, 960));
        assertEquals(Color.BLUE, out.getPixel(1074, 960));
    }

    /** n distinct wallpapers sharing one real image. */
    private List<Wallpaper> numbered(int n) {
        // Every copy shares the first device wallpaper's url, so each load finds a real image,
        // while the names w0, w1, ... keep them apart.
        String url = deviceList().get(0).getUrl();
        List<Wallpaper> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new Wallpaper("S10", "w" + i, url, "space", "1"));
        return list;
    }

    private static void perform(AutoUpdateWallpaperService.WallpaperEngine engine, String gesture) {
        long t = SystemClock.uptimeMillis();
        // Two 50 ms taps starting 150 ms apart make a double tap; the 500 ms idle lets the
        // detector's pending timeouts run out.
        if (gesture.endsWith("double_tap")) {
            engine.onTouchEvent(obtain(t, t, ACTION_DOWN, 100, 100, 0));
            engine.onTouchEvent(obtain(t, t + 50, ACTION_UP, 100, 100, 0));
            engine.onTouchEvent(obtain(t + 150, t + 150, ACTION_DOWN, 100, 100, 0));
            engine.onTouchEvent(obtain(t + 150, t + 200, ACTION_UP, 100, 100, 0));
            idle(500);
        } else if (gesture.endsWith("long_press")) {
            engine.onTouchEvent(obtain(t, t, ACTION_DOWN, 100, 100, 0));
            // The pointer stays down for 1 s of looper time, longer than the long-press timeout,
            // so the detector's long-press message fires before the up event arrives.
            idle(1000);
            engine.onTouchEvent(obtain(t, t + 1000, ACTION_UP, 100, 100, 0));
        } else { // two fingers, more than 1 s after the last accepted one
            idle(1100);
            t = SystemClock.uptimeMillis();
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(),
                    new MotionEvent.PointerCoords()};
            at[1].x = 300;
            engine.onTouchEvent(obtain(t, t, ACTION_DOWN, 100, 100, 0));
            // A second pointer at x 300 goes down 20 ms later; its index 1 is packed into the
            // action's pointer-index bits.
            engine.onTouchEvent(obtain(t, t + 20, ACTION_POINTER_DOWN
                    | (1 << ACTION_POINTER_INDEX_SHIFT), 2, new int[] {0, 1}, at, 0, 1, 1, 0, 0, 0, 0));
            // A single ACTION_UP at 100 ms ends the gesture; no ACTION_POINTER_UP is sent for the
            // second finger.
            engine.onTouchEvent(obtain(t, t + 100, ACTION_UP, 100, 100, 0));
            idle(500);
        }
    }
}
