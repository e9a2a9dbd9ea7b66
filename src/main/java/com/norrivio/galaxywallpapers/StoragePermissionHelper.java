/*
 * Gates wallpaper downloads on WRITE_EXTERNAL_STORAGE. If the permission is held, the download
 * runs at once. Otherwise a callback is stored and the permission is requested with code 0.
 * onPermissionResult must be fed that result: it runs the stored callback if permission is
 * granted, then clears it either way.
 */
package com.norrivio.galaxywallpapers;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class StoragePermissionHelper {


    /**
     * Holds at most one pending download; a newer request replaces the older one.
     */
    private static GrantableRequest pendingCallback;
    private static final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    public static final void downloadWallpaperWithPermission(WallpaperDetailActivity $this, Wallpaper wallpaper) {
        if (PermissionUtils.hasSelfPermissions($this, storagePermissions)) {
            $this.downloadWallpaper(wallpaper);
        } else {
            pendingCallback = new WeakDownloadCallback($this, wallpaper);
            androidx.core.app.ActivityCompat.requestPermissions( $this, storagePermissions, 0);
        }

    }

    public static final void onPermissionResult(WallpaperDetailActivity $this, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            // The stored download runs only when verifyPermissions accepts the results.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                GrantableRequest callback = pendingCallback;
                if (callback !=null) {
                    callback.grant();
                }
            }

            pendingCallback = null;
        }

    }


}
