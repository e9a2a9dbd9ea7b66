/*
 * Background job that posts an UpdateImageEvent and then asks the refresh scheduler to enqueue the
 * next run, so each run schedules the one after it.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;

public final class RefreshWallpaperWorker extends Worker {
    public RefreshWallpaperWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Timber.d("RefreshWallpaperWorker - doWork");
        EventBus.getDefault().post(new UpdateImageEvent());
        WallpaperRefreshScheduler.WallpaperRefreshSchedulerCompanion scheduler = WallpaperRefreshScheduler.Companion;
        Context applicationContext = getApplicationContext();
        scheduler.enqueueRefreshWork(applicationContext);
        // Success is returned whether or not any subscriber handled the posted event.
        ListenableWorker.Result result = ListenableWorker.Result.success();
        return result;
    }
}
