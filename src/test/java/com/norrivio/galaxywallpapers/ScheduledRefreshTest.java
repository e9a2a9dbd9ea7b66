/*
 * Robolectric tests of the periodic wallpaper refresh that runs through WorkManager under the
 * unique work name "RefreshWallpaperWorker". Each test resets the shared harness state and creates
 * AutoUpdateWallpaperService; tearDown destroys it. enqueued() collects the ids of waiting work,
 * and initialDelay() reads the delay of the single waiting entry from WorkManager's database.
 * lockScreenShows compares the lock-screen bitmap with the full image in the local bucket folder.
 * The tests cover scheduling from a new engine, a run that changes both screens and queues the
 * next run, and the delay for the hour and day frequencies.
 */
package com.norrivio.galaxywallpapers;

import static com.norrivio.galaxywallpapers.LiveWallpaperHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.work.*;
import androidx.work.impl.WorkManagerImpl;

import java.util.*;
import java.util.concurrent.CompletableFuture;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Scheduled refresh and lock screen sync for the hour and day frequencies. */
@RunWith(AppTestRunner.class)
public class ScheduledRefreshTest {
    private Application ctx;
    private ServiceController<AutoUpdateWallpaperService> controller;

    @Before
    public void setUp() {
        resetState();
        ctx = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(AutoUpdateWallpaperService.class).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private List<WorkInfo> work() throws Exception {
        // get() blocks until WorkManager has answered, so the list reflects every enqueue made
        // before the call.
        return WorkManagerImpl.getInstance(ctx).getWorkInfosForUniqueWork("RefreshWallpaperWorker").get();
    }

    /** Ids of the refresh work waiting to run. */
    private Set<UUID> enqueued() throws Exception {
        Set<UUID> ids = new HashSet<>();
        for (WorkInfo info : work()) if (info.getState() == WorkInfo.State.ENQUEUED) ids.add(info.getId());
        return ids;
    }

    /** The waiting work's initial delay, from WorkManager's database (off the main thread). */
    private long initialDelay() throws Exception {
        Set<UUID> ids = enqueued();
        // Exactly one waiting entry is required, so a second enqueue that did not replace the
        // first fails here.
        assertEquals(1, ids.size());
        String id = ids.iterator().next().toString();
        WorkManagerImpl wm = WorkManagerImpl.getInstance(ctx);
        // Room rejects database queries on the main thread, so the read runs on the common pool
        // and get() waits for it.
        return CompletableFuture.supplyAsync(
                () -> wm.getWorkDatabase().workSpecDao().getWorkSpec(id).initialDelay).get();
    }

    /** Whether the lock screen shows the bucket's full image of this wallpaper. */
    private boolean lockScreenShows(Wallpaper wallpaper) {
        Bitmap lock = shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_LOCK);
        Bitmap full = BitmapFactory.decodeFile("stubs/storage-bucket/s10_series/fullres/"
                + wallpaper.getUrl().replace("https://i.redd.it/", "") + ".webp");
        // sameAs compares size, configuration and pixels, so a scaled or different image gives
        // false.
        return full.sameAs(lock);
    }

    @Test
    public void hourFrequencyEngineSchedulesRefreshWork() throws Exception {
        PREFS.setUpdateFrequency("frequency_hour");
        // Nothing waits before the engine exists; creating it with the hour frequency must add
        // exactly one entry.
        assertTrue(enqueued().isEmpty());
        controller.get().onCreateEngine();
        assertEquals(1, enqueued().size());
    }

    @Test
    public void scheduledRunChangesLiveAndLockScreenWallpaperAndSchedulesNextRun() throws Exception {
        PREFS.setUpdateFrequency("frequency_hour");
        attach(controller.get().onCreateEngine(), false);
        assertTrue("lock screen after start", idleUntil(() -> lockScreenShows(shown())));
        Set<UUID> before = enqueued();
        Wallpaper shownBefore = shown();

        // The hour is up: WorkManager runs the work, as its job scheduler does then.
        WorkManagerImpl.getInstance(ctx).startWork(before.iterator().next().toString());
        assertTrue(idleUntil(() -> !shownBefore.equals(shown()) && lockScreenShows(shown())));
        Set<UUID> after = enqueued();
        assertEquals(1, after.size());
        // before held one id, so if after is not contained in it, the run enqueued a new request
        // rather than leaving the old one.
        assertFalse("a new run is enqueued", before.containsAll(after));
    }

    @Test
    public void delayIsOneHourOrUntilOneAmTomorrow() throws Exception {
        PREFS.setUpdateFrequency("frequency_hour");
        WallpaperRefreshScheduler.Companion.enqueueRefreshWork(ctx);
        // 3,600,000 ms is 60 × 60 × 1000, one hour.
        assertEquals(3_600_000L, initialDelay());

        PREFS.setUpdateFrequency("frequency_day");
        WallpaperRefreshScheduler.Companion.enqueueRefreshWork(ctx);
        long delay = initialDelay();
        // The longest delay is almost 25 hours, just after midnight: at 00:30, 1 AM tomorrow is
        // 24.5 hours away.
        assertTrue("delay " + delay, delay > 0 && delay <= 25 * 3_600_000L);
        Calendar at = Calendar.getInstance();
        // The modulo makes the year wrap: on day 365 of 365, 365 % 365 + 1 gives day 1; on any
        // other day it gives the next day.
        int tomorrow = at.get(Calendar.DAY_OF_YEAR) % at.getActualMaximum(Calendar.DAY_OF_YEAR) + 1;
        at.setTimeInMillis(at.getTimeInMillis() + delay);
        assertEquals(1, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(tomorrow, at.get(Calendar.DAY_OF_YEAR));
    }
}
