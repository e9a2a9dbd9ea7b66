package com.norrivio.galaxywallpapers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

public final class RefreshWallpaperWorker extends Worker {
    public RefreshWallpaperWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public ListenableWorker.Result doWork() {
        l.a.a.a("RefreshWallpaperWorker - doWork");
        // Enqueues the next run from inside this one, so each run schedules its successor; it
        // always returns success and never asks for a retry.
        EventBus.getDefault().post(new ReservedPlaceholder());
        WallpaperRefreshScheduler.Companion scheduler = WallpaperRefreshScheduler.companion;
        Context applicationContext = getApplicationContext();
        scheduler.enqueueRefreshWork(applicationContext);
        ListenableWorker.Result result = ListenableWorker.Result.success();
        return result;
    }
}
