/*
 * Helpers that the auto-update tests import statically. resetState puts the shared prefs
 * singleton, WallpaperStore and User back to known defaults. idle and idleUntil advance
 * Robolectric's main looper with short real sleeps so other threads can post their work. attach
 * prepares a WallpaperService.Engine to run without a wallpaper host, and get, call and set reach
 * private members by reflection.
 */
package com.norrivio.galaxywallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Shared set-up for the auto-update tests (not a test class). */
final class LiveWallpaperHarness {
    static final AutoUpdateWallpaperPrefs PREFS = AutoUpdateWallpaperPrefs.instance;

    /** Prefs and static lists survive between tests in one JVM: put back the defaults. */
    static void resetState() {
        PREFS.setWallpapersSelection("selection_all");
        PREFS.setUpdateFrequency("frequency_day");
        PREFS.setManuallyUpdate("manually_update_two_fingers_tap");
        PREFS.setSelectedWallpapersJson("[]");
        PREFS.setHasSeenBottomSheetSelectionExpanded(true);
        PREFS.setWallpaper(null);
        WallpaperStore.setWallpapers(new ArrayList<>());
        User.instance.setPremium(false);
        User.instance.setCanBuyIAP(true);
    }

    /** Idles the main looper, letting Glide's threads work, until done (max ~4.5 s). */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 150 steps of 20 ms looper time plus a 10 ms real sleep: 3 s of virtual time and about
        // 1.5 s of sleeping.
        return idleUntil(done, 150);
    }

    /** The same, for at most the given number of 20 ms steps. */
    static boolean idleUntil(BooleanSupplier done, int steps) throws InterruptedException {
        // The condition is checked before each step, so one already true returns at once without
        // idling; the last check reports whether the wait succeeded.
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Gives the engine an IWallpaperEngineWrapper (read by isPreview), then runs onCreate. */
    static AutoUpdateWallpaperService.WallpaperEngine attach(WallpaperService.Engine engine,
            boolean preview) throws Exception {
        Class<?> wrapperClass =
                Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        // Unsafe.allocateInstance skips the wrapper's constructor, so its fields keep their
        // default values; only mIsPreview is filled in.
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, wrapperClass);
        set(wrapper, wrapperClass.getDeclaredField("mIsPreview"), preview);
        set(engine, WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine"), wrapper);
        // Runs after the wrapper is in place, so anything in onCreate that reads isPreview sees
        // the chosen value.
        engine.onCreate(engine.getSurfaceHolder());
        return (AutoUpdateWallpaperService.WallpaperEngine) engine;
    }

    /** The wallpaper the live wallpaper shows now. */
    static Wallpaper shown() {
        return PREFS.getWallpaper();
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String field) throws Exception {
        // Looks only at fields declared on the runtime class itself; a field declared in a
        // superclass is not found.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    static Object call(Object target, String method, Class<?>[] types, Object... args)
            throws Exception {
        // Likewise for methods: only those declared on the runtime class are found, with exactly
        // the given parameter types.
        Method m = target.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    private static void set(Object target, Field f, Object value) throws Exception {
        f.setAccessible(true);
        f.set(target, value);
    }
}
