/*
 * Pending download that holds its activity weakly, so a waiting permission request does not keep
 * the activity alive. On grant it downloads only if the activity still exists, and otherwise does
 * nothing.
 */
package com.norrivio.galaxywallpapers;

import java.lang.ref.WeakReference;
import permissions.dispatcher.GrantableRequest;

final class WeakDownloadCallback implements GrantableRequest {
    private final WeakReference<WallpaperDetailActivity> targetRef;
    private final Wallpaper wallpaper;

    public WeakDownloadCallback(WallpaperDetailActivity target, Wallpaper wallpaper) {

        this.wallpaper = wallpaper;
        this.targetRef = new WeakReference(target);
    }

    @Override
    public void grant() {
        WallpaperDetailActivity target = (WallpaperDetailActivity)this.targetRef.get();
        if (target !=null) {
            target.downloadWallpaper(this.wallpaper);
        }
    }

    // No rationale is shown before the request, so there is nothing to proceed with or cancel.
    @Override
    public void proceed() {
    }

    @Override
    public void cancel() {
    }
}
