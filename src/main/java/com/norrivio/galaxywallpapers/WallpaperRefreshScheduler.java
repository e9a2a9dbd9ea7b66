/*
 * Schedules one pending run of RefreshWallpaperWorker under a unique work name, with the delay
 * taken from the stored update frequency. Each enqueue replaces any pending run, so only the
 * latest schedule is kept; cancelRefreshWork removes it.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public final class WallpaperRefreshScheduler {
    public static final WallpaperRefreshScheduler.WallpaperRefreshSchedulerCompanion Companion = new WallpaperRefreshScheduler.WallpaperRefreshSchedulerCompanion();

    public static final class WallpaperRefreshSchedulerCompanion {
        public final void enqueueRefreshWork(Context context) {
            // frequency_hour waits 3,600,000 ms and frequency_day waits until 1 AM tomorrow; any
            // other value runs with no delay.
            String frequency = AutoUpdateWallpaperPrefs.instance.getUpdateFrequency2();
            long delay;
            switch (frequency) {
                case "frequency_hour":
                    delay = 1000L * 60L * 60L;
                    break;
                case "frequency_day":
                    delay = computeMillisUntilTomorrow();
                    break;
                default:
                    delay = 0L;
                    break;
            }

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(RefreshWallpaperWorker.class);
            builder.setInitialDelay(delay, TimeUnit.MILLISECONDS);
            builder.addTag("RefreshWallpaperWorker");
            OneTimeWorkRequest request = builder.build();
            // REPLACE cancels a request already enqueued under this name before adding the new
            // one.
            WorkManager.getInstance(context).enqueueUniqueWork("RefreshWallpaperWorker", ExistingWorkPolicy.REPLACE, request);
            Timber.d("RefreshWallpaperWorker registered, trigger in " + delay + " ms");
        }

        public final void rescheduleRefresh(Context context) {
            // Cancels, then enqueues, so the new delay matches the current frequency setting.
            this.cancelRefreshWork(context);
            this.enqueueRefreshWork(context);
        }

        public final void cancelRefreshWork(Context context) {
            WorkManager.getInstance(context).cancelUniqueWork("RefreshWallpaperWorker");
        }

        // Time left until 1 AM of the next day (fields 6 = DAY_OF_YEAR, 11 = HOUR_OF_DAY)
        private final long computeMillisUntilTomorrow() {
            Calendar now = Calendar.getInstance();
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(6, 1);
            tomorrow.set(11, 1);
            tomorrow.set(Calendar.MINUTE, 0);
            tomorrow.set(Calendar.SECOND, 0);
            tomorrow.set(Calendar.MILLISECOND, 0);
            // For example, at 22:30 this targets 01:00 the next day, 9,000,000 ms away. At 00:30
            // it still targets the next day, 24.5 hours away, and not 01:00 today.
            return tomorrow.getTimeInMillis() - now.getTimeInMillis();
        }

        private WallpaperRefreshSchedulerCompanion() {
        }

    }
}
