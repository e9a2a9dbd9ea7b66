/*
 * Runs a live wallpaper that draws an image picked at random from a list, scaled and
 * center-cropped to the surface, and changes it on screen events, scheduled work, an event-bus
 * message or a chosen touch gesture. onCreateEngine picks the list and, depending on the
 * update-frequency preference, registers a screen-off or screen-on receiver. The engine that is
 * not a preview is kept in the service's engine field so those receivers and the event handler can
 * reach it. Each change goes through updateWallpaper, which promotes the prefetched next
 * wallpaper, saves it, records it in a recent-history set and starts an async draw and prefetch.
 * Bitmap loads block, so every draw, prefetch and lock screen update runs through Anko's doAsync.
 */
package com.norrivio.galaxywallpapers;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;
import org.greenrobot.eventbus.ThreadMode;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class AutoUpdateWallpaperService extends WallpaperService {
    /**
     * Only one receiver is held at a time; each register method unregisters the previous one
     * first.
     */
    private BroadcastReceiver screenReceiver;

    /**
     * Set only by a non-preview engine in its onCreate and null until then, so every user checks
     * it first.
     */
    private WallpaperEngine engine;

    public final class WallpaperEngine extends WallpaperService.Engine {
        /**
         * The wallpaper being shown; DrawAction reads it when it runs, not when it is queued.
         */
        private Wallpaper currentWallpaper;
        /**
         * Chosen ahead of time so the next change can be prefetched; it is null after a load fails
         * while offline, which makes updateWallpaper fall back.
         */
        private Wallpaper nextWallpaper;
        private final Paint paint;
        private List<Wallpaper> wallpapers;
        private int surfaceWidth;
        private int surfaceHeight;
        private final GestureDetector gestureDetector;
        private long lastTapTime;
        private final long tapIntervalMillis = 1000L; // Prevent rapid trigger deliveries
        /**
         * Insertion-ordered, so its first element is the oldest and is the one pickRandomWallpaper
         * evicts.
         */
        private LinkedHashSet<Wallpaper> recentWallpapers = new LinkedHashSet<Wallpaper>();
        /**
         * Set in onCreate from the list size; it stays 0 for a list of one or none.
         */
        private int maxHistorySize;

        /**
         * Acts only on an event with exactly two pointers that comes more than tapIntervalMillis
         * after the last accepted one. For taps at 5000 ms and 5800 ms, delta is 800, so the
         * second tap is ignored and lastTapTime keeps 5000. Only accepted taps move lastTapTime,
         * and the gesture changes the wallpaper only if the manual-update preference selects it.
         */
        private final void handleTwoFingerTap(MotionEvent motionEvent) {
            long now = SystemClock.elapsedRealtime();
            long delta = now - lastTapTime;

            if (motionEvent == null || motionEvent.getPointerCount() != 2 || delta <= tapIntervalMillis) {
                return;
            } else {
                this.lastTapTime = now;

                if (Objects.equals(AutoUpdateWallpaperPrefs.instance.getManuallyUpdate2(), "manually_update_two_fingers_tap")) {
                    Timber.d("onLongPress updateWallpaper");
                    this.updateWallpaper();
                    // As in the double tap and long press handlers, a daily or hourly frequency
                    // also updates the lock screen and asks the scheduler to reschedule.
                    if (Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_day") || Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_hour")) {
                        Timber.d("onLongPress updateLockscreen");
                        this.updateLockscreen();
                        WallpaperRefreshScheduler.Companion.rescheduleRefresh(AutoUpdateWallpaperService.this);
                    }
                }
            }
        }

        private final void drawBitmap(Canvas canvas, Bitmap bitmap) {
            Timber.d("Bitmap draw start");
            canvas.drawBitmap(bitmap, 0.0F, 0.0F,  this.paint);
            Timber.d("Bitmap drawn");
        }

        private final void drawFrame() {
            // Returns at once; DrawAction loads and draws on a background thread.
            AsyncKt.doAsync(this, null, new DrawAction());
        }

        /**
         * Evicts at most one oldest entry per call, so history can stand one above maxHistorySize
         * until the next pick, then draws until it finds a wallpaper not in history. Example: with
         * 10 wallpapers maxHistorySize is 5; once a sixth entry has been added, the next call
         * removes the oldest and chooses among the 5 not in the set.
         */
        private final Wallpaper pickRandomWallpaper() {
            if (recentWallpapers.size() > maxHistorySize) {
                recentWallpapers.remove(CollectionsKt.first(recentWallpapers));
            }
            Wallpaper randomWallpaper;
            do {
                // For a non-empty list, Math.random() is below 1, so the truncated index always
                // falls in 0..size-1.
                randomWallpaper = wallpapers.get((int) (Math.random() * wallpapers.size()));
            } while (recentWallpapers.contains(randomWallpaper));
            return randomWallpaper;
        }

        /**
         * Returns null on any load failure. origin only labels the caller ("draw", "prefetch" or
         * "lockscreen") in the log.
         */
        private final Bitmap loadBitmap(Wallpaper wallpaper, String origin) {
            Timber.d("Bitmap load start origin=" + origin + " %s", wallpaper.getUrl());
            Bitmap bitmap;
            try {
                Context applicationContext = AutoUpdateWallpaperService.this.getApplicationContext();
                // Waits on the loader's future for the bitmap, so this must not run on the main
                // thread; every caller here runs inside doAsync.
                bitmap = WallpaperImageLoader.factory.loadBitmap(wallpaper, applicationContext).submit().get();
            } catch (Exception e) {
                Timber.d("Bitmap load origin=" + origin + " EXCEPTION %s", wallpaper.getUrl());
                Timber.e(e);
                // A failed nextWallpaper is dropped only when offline, so updateWallpaper uses the
                // saved wallpaper or a random one instead of an image that cannot be fetched.
                if (!DeviceUtils.DeviceInfo.isOnline(AutoUpdateWallpaperService.this)) {
                    Timber.d("Bitmap load NO CONNECTION %s", wallpaper.getUrl());
                    if (Objects.equals(wallpaper, nextWallpaper)) {
                        Timber.d("Bitmap load - setting next Wallpaper to null %s", wallpaper.getUrl());
                        nextWallpaper = null;
                    }
                }
                return null;
            }
            String url = wallpaper.getUrl();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Timber.d("Bitmap origin=" + origin + " loaded " + url + " w=" + width + " h=" + height);

            return bitmap;
        }

        /**
         * Clearing both makes the following updateWallpaper start from the saved wallpaper rather
         * than a prefetched one.
         */
        private final void reset() {
            currentWallpaper = null;
            nextWallpaper = null;
            refresh();
        }

        /**
         * Crops a bitmap to fit a given width and height while maintaining aspect ratio.
         * The extra parts of the image will be cropped out.
         *
         * @param source the source bitmap
         * @param targetWidth the desired final width
         * @param targetHeight the desired final height
         * @return a new bitmap of the specified dimensions
         */
        private final Bitmap cropToSize(Bitmap source, int targetWidth, int targetHeight) {
            // 1. Define the target dimensions using a Point object for convenience
            Point size = new Point();
            size.y = targetHeight;
            size.x = targetWidth;

            Bitmap finalBitmap;

            // 3. Calculate dimensions for an INITIAL SCALED BITMAP that is definitely large enough.
            // The goal is to scale the source so that it COVERS the target area.
            // We scale based on which dimension requires more scaling.
            float scaledHeight = source.getHeight() * ((float) size.x / source.getWidth());

            // Example: a 1000x500 source for a 1080x1920 target gives scaledHeight 540, below
            // 1920, so it is scaled to 3840x1920.
            if (scaledHeight<size.y) {
                int finalfitWidth = (int) (source.getWidth() * ((float) size.y / source.getHeight()));
                int finalfitHeight = size.y;
                finalBitmap = Bitmap.createScaledBitmap(source, finalfitWidth, finalfitHeight, true);
            } else {
                // Example: a 1000x3000 source for a 1080x1920 target gives scaledHeight 3240, so
                // it is scaled to 1080x3240.
                int finalfitWidth = size.x;
                int finalfitHeight = (int) scaledHeight;
                finalBitmap = Bitmap.createScaledBitmap(source, finalfitWidth, finalfitHeight, true);
            }

            // 5. Now, crop the scaled bitmap down to the exact target size.
            // Calculate the offset to center the crop.
            int xOffset = (finalBitmap.getWidth() - size.x) / 2;
            int yOffset = (finalBitmap.getHeight() - size.y) / 2;

            // 6. Create the final, perfectly-sized Bitmap by cropping the centered portion.
            return Bitmap.createBitmap(
                    finalBitmap,
                    xOffset,    // Starting X coordinate
                    yOffset,    // Starting Y coordinate
                    size.x,     // Final width
                    size.y,     // Final height
                    null,
                    true
            );
        }

        private final void updateWallpaper()
        {
            // Promotes the prefetched pick, so a change normally shows an image that was already
            // requested.
            currentWallpaper = nextWallpaper;

            if (currentWallpaper == null) {
                // This can be null if an image cannot be downloaded
                Wallpaper wallpaper = AutoUpdateWallpaperPrefs.instance.getWallpaper();
                // Falls back to the saved wallpaper, and only when none is saved to a fresh random
                // pick.
                currentWallpaper = wallpaper != null ? wallpaper : pickRandomWallpaper();
            }

            // Saving the choice lets a reset or a later engine start from the same wallpaper.
            AutoUpdateWallpaperPrefs.instance.setWallpaper(currentWallpaper);

            Wallpaper wallpaper = this.currentWallpaper;
            if (wallpaper != null)
                recentWallpapers.add(wallpaper);

            // The draw is queued before nextWallpaper is replaced. Because the current wallpaper
            // is already in history when the next one is selected, it cannot be picked again at
            // once.
            drawFrame();
            this.selectNextWallpaper();
            this.prefetchNextWallpaper();
        }

        /**
         * Sets the wallpaper shown now as the lock screen wallpaper, loaded off the main thread.
         */
        private final void updateLockscreen() {
            // Captures the current wallpaper now, so a change made before the task runs does not
            // alter which image is set.
            AsyncKt.doAsync(this, null, new LockscreenAction(currentWallpaper));
        }

        private final void selectNextWallpaper() {
            boolean sameAsCurrent;

            // With more than one wallpaper the pick is repeated until it differs from the current
            // one; with a single wallpaper, that one is reused as next.
            if (wallpapers.size() > 1) {
                do {
                    this.nextWallpaper = pickRandomWallpaper();
                    sameAsCurrent = Objects.equals(this.nextWallpaper, this.currentWallpaper);
                } while (sameAsCurrent);
            }
            else {
                this.nextWallpaper = pickRandomWallpaper();
            }
        }

        public WallpaperEngine(List<Wallpaper> wallpapers) {
            super();

            this.wallpapers = wallpapers;
            this.paint = new Paint();
            // Double tap and long press each act only when the manual-update preference names that
            // gesture.
            this.gestureDetector = new GestureDetector(AutoUpdateWallpaperService.this, new GestureDetector.SimpleOnGestureListener() {
                public boolean onDoubleTap(MotionEvent motionEvent) {
                    boolean handled = false;
                    Timber.d("onDoubleTap");

                    if (Objects.equals(AutoUpdateWallpaperPrefs.instance.getManuallyUpdate2(), "manually_update_double_tap")) {
                        Timber.d("onDoubleTap updateWallpaper");
                        WallpaperEngine.this.updateWallpaper();
                        if (Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_day") || Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_hour")) {
                            Timber.d("onDoubleTap updateLockscreen");
                            WallpaperEngine.this.updateLockscreen();
                            WallpaperRefreshScheduler.Companion.rescheduleRefresh(AutoUpdateWallpaperService.this);
                        }
                        handled = true;
                    }

                    // True only when the double tap triggered an update.
                    return handled;
                }

                public void onLongPress(MotionEvent motionEvent) {
                    Timber.d("onLongPress");
                    if (Objects.equals(AutoUpdateWallpaperPrefs.instance.getManuallyUpdate2(), "manually_update_long_press")) {
                        Timber.d("onLongPress updateWallpaper");
                        WallpaperEngine.this.updateWallpaper();
                        if (Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_day") || Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_hour")) {
                            Timber.d("onLongPress updateLockscreen");
                            WallpaperEngine.this.updateLockscreen();
                            WallpaperRefreshScheduler.Companion.rescheduleRefresh(AutoUpdateWallpaperService.this);
                        }
                    }
                    super.onLongPress(motionEvent);
                }
            });

        }

        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Timber.d("onCreate");
            // Touch events are off by default; the manual-update gestures need them.
            setTouchEventsEnabled(true);
            Paint paint = this.paint;
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            // Only the real engine is published to the service. A preview clears the saved
            // wallpaper so that its own first updateWallpaper picks at random.
            if (!this.isPreview())
                AutoUpdateWallpaperService.this.engine = this;
            else
                AutoUpdateWallpaperPrefs.instance.setWallpaper(null);

            // Set the history max size based on the wallpaper collection size
            if (wallpapers.size() > 30) {
                maxHistorySize = 15;
            } else if (wallpapers.size() < 4) {
                if (wallpapers.size() > 1) {
                    maxHistorySize = 1;
                }
            } else {
                maxHistorySize = wallpapers.size() / 2;
            }

            this.updateWallpaper();

            if (Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_day") || Objects.equals(AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2(), "frequency_hour"))
                this.updateLockscreen();

            // The preview has just picked and saved its wallpaper. Resetting the running engine
            // clears its next pick, so it falls back to that saved choice and the home screen
            // matches the preview.
            if (this.isPreview() && AutoUpdateWallpaperService.this.engine != null) {
                WallpaperEngine wallpaperEngine = AutoUpdateWallpaperService.this.engine;
                if (wallpaperEngine != null)
                    wallpaperEngine.reset();
            }
        }

        /**
         * The frame is redrawn at the new surface size.
         */
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            Timber.d("onSurfaceChanged w=" + width + " h=" + height);
            // Kept for DrawAction, which crops to these sizes.
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            drawFrame();
        }

        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            Timber.d("onSurfaceDestroyed");
            super.onSurfaceDestroyed(surfaceHolder);
        }

        public void onTouchEvent(MotionEvent motionEvent) {
            GestureDetector gestureDetector = this.gestureDetector;
            gestureDetector.onTouchEvent(motionEvent);
            // Each event goes to both the detector and the two-finger check, so all three manual
            // gestures are watched on the same stream.
            this.handleTwoFingerTap(motionEvent);
            super.onTouchEvent(motionEvent);
        }

        public void onVisibilityChanged(boolean visible) {
            Timber.d("onVisibilityChanged " + visible);
            super.onVisibilityChanged(visible);
        }

        /**
         * Used by the screen-off receiver, reset and the event-bus handler; unlike the gesture
         * paths, it updates the lock screen whatever the frequency.
         */
        public final void refresh() {
            this.updateWallpaper();
            this.updateLockscreen();
        }

        public final void prefetchNextWallpaper() {
            AsyncKt.doAsync(this, null, new PrefetchAction());
        }

        private final class DrawAction extends Lambda implements Function1 {
            DrawAction() {
                super(1);
            }

            public final void invoke(AnkoAsyncContext<WallpaperEngine> receiver) {
                SurfaceHolder surfaceHolder = getSurfaceHolder();
                Canvas canvas = null;

                Timber.d("draw - desired size w=" + surfaceWidth + " h=" + surfaceHeight);

                try {
                    // lockCanvas can return null when the surface is not ready, and then nothing
                    // is drawn.
                    canvas = surfaceHolder.lockCanvas();
                    Timber.d("draw - isCanvasNull = " + (canvas == null));

                    if (canvas != null) {
                        Timber.d("draw - isCurrentWallpaperNull = " + (currentWallpaper == null));
                        Wallpaper wallpaper = currentWallpaper;
                        if (wallpaper != null) {
                            // The image is loaded again on every draw, including each surface
                            // change.
                            Bitmap bitmap = loadBitmap(wallpaper, "draw");
                            if (bitmap != null) {
                                Bitmap croppedBitmap = cropToSize(bitmap, surfaceWidth, surfaceHeight);
                                WallpaperEngine.this.drawBitmap(canvas, croppedBitmap);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, for example while scaling, is only logged; the finally block
                    // still posts a locked canvas so the surface is released.
                    Timber.e(e);
                } finally {
                    if (canvas != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }

            @Override
            public Object invoke(Object o) {
                invoke((AnkoAsyncContext) o);
                return Unit.INSTANCE;
            }
        }

        /**
         * A failed load leaves the lock screen as it is.
         */
        private final class LockscreenAction extends Lambda implements Function1 {
            private final Wallpaper wallpaper;

            LockscreenAction(Wallpaper wallpaper) {
                super(1);
                this.wallpaper = wallpaper;
            }

            public final void invoke(AnkoAsyncContext<WallpaperEngine> receiver) {
                Bitmap bitmap = wallpaper != null ? loadBitmap(wallpaper, "lockscreen") : null;
                if (bitmap == null)
                    return;
                try {
                    // FLAG_LOCK limits the change to the lock screen; the home screen keeps this
                    // engine's drawing.
                    WallpaperManager.getInstance(getApplicationContext()).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                } catch (IOException e) {
                    Timber.e(e);
                }
            }

            @Override
            public Object invoke(Object o) {
                invoke((AnkoAsyncContext) o);
                return Unit.INSTANCE;
            }
        }

        private final class PrefetchAction extends Lambda implements Function1 {
            PrefetchAction() {
                super(1);
            }

            public final void invoke(AnkoAsyncContext<WallpaperEngine> receiver) {
                // Runs on the background thread, so a next wallpaper cleared by an offline failure
                // is chosen again here before loading.
                if (nextWallpaper == null) {
                    Timber.d("prefetchNextWallpaper null");
                    selectNextWallpaper();
                }

                Timber.d("prefetchNextWallpaper");
                Wallpaper wallpaper = nextWallpaper;
                if (wallpaper != null)
                    loadBitmap(wallpaper, "prefetch");
            }

            @Override
            public Object invoke(Object o) {
                invoke((AnkoAsyncContext) o);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Also cancels the scheduled refresh work, so switching receivers or destroying the service
     * stops it; screenOnReceiver enqueues the work again after this call.
     */
    private final void unregisterScreenReceiver() {
        WallpaperRefreshScheduler.Companion.cancelRefreshWork(this);
        BroadcastReceiver broadcastReceiver = this.screenReceiver;
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }

    private final List<Wallpaper> loadWallpapers() {
        return WallpaperRepository.Companion.filterByDevice(DeviceUtils.DeviceInfo.getDeviceName(), this, true);
    }

    /**
     * Used for the device-wake frequency: every screen-off refreshes, so a new wallpaper is in
     * place when the device wakes.
     */
    private final void screenOffReceiver() {
        unregisterScreenReceiver();
        this.screenReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Timber.d("Screen off");
                WallpaperEngine wallpaperEngine = engine;
                if (wallpaperEngine != null)
                    wallpaperEngine.refresh();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(this.screenReceiver, intentFilter);
    }

    /**
     * Used for daily or hourly frequency: refreshes come from the enqueued work, and screen-on
     * only prefetches the next image.
     */
    private final void screenOnReceiver() {
        unregisterScreenReceiver();
        WallpaperRefreshScheduler.Companion.enqueueRefreshWork(this);
        this.screenReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Timber.d("Screen on");
                WallpaperEngine wallpaperEngine = engine;
                if (wallpaperEngine != null)
                    wallpaperEngine.prefetchNextWallpaper();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(this.screenReceiver, intentFilter);
    }

    public final void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    public Engine onCreateEngine() {
        Timber.d("onCreateEngine");

        // Hash codes of "frequency_hour", "frequency_device_wake" and "frequency_day"
        String str = AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2();
        // Each hash match is confirmed with equals, because different strings can share a hash
        // code; any other value registers no receiver.
        int hashCode = str.hashCode();
        if (hashCode != 117514983) {
            if (hashCode == 532769674) {
                if (str.equals("frequency_device_wake")) {
                    screenOffReceiver();
                }
            } else if (hashCode == 835070521 && str.equals("frequency_day")) {
                screenOnReceiver();
            }
        } else if (str.equals("frequency_hour")) {
            screenOnReceiver();
        }

        List<Wallpaper> value;
        // Uses the user's own selection only when that mode is chosen and the stored selection is
        // non-empty; otherwise it uses the list filtered for this device.
        if (!Objects.equals(AutoUpdateWallpaperPrefs.instance.getWallpapersSelection2(), "selection_user_made") || WallpaperStore.storage.getWallpapers().isEmpty()) {
            value = this.loadWallpapers();
        } else {
            value = WallpaperStore.storage.getWallpapers();
        }

        return new WallpaperEngine(value);
    }

    public void onDestroy() {
        Timber.d("onDestroy");
        // Leaves the bus and drops the receiver and scheduled work before the service ends.
        EventBus.getDefault().unregister(this);
        unregisterScreenReceiver();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; refresh then queues its loads in the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(UpdateImageEvent updateImageEvent) {
        Timber.d("UpdateImageEvent received");
        WallpaperEngine wallpaperEngine = engine;
        if (wallpaperEngine != null)
            wallpaperEngine.refresh();
    }
}
