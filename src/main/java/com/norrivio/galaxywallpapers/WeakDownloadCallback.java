package com.norrivio.galaxywallpapers;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly, so a pending permission request does not keep it alive. If the
 * activity is gone by the time of the result, the download is dropped.
 */
final class WeakDownloadCallback implements k.a.a{
    private final WeakReference<WallpaperDetailActivity> targetRef;
    private final Wallpaper wallpaper;

    public WeakDownloadCallback(WallpaperDetailActivity target, Wallpaper wallpaper) {
        h.y.d.g_2.c(target, "target");
        h.y.d.g_2.c(wallpaper, "wallpaper");

        this.wallpaper = wallpaper;
        this.targetRef = new WeakReference(target);
    }

    @Override
    public void a() {
        WallpaperDetailActivity target = (WallpaperDetailActivity)this.targetRef.get();
        if (target !=null) {
            h.y.d.g_2.b(target, "weakTarget.get() ?: return");
            target.downloadWallpaper(this.wallpaper);
        }
    }
}
