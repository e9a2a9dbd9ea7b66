package com.norrivio.galaxywallpapers;

import java.util.Arrays;

public final class StoragePermissionHelper {


    /**
     * Only one request can be pending at a time; a new request replaces the earlier callback.
     */
    private static k.a.a pendingCallback;
    private static final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Downloads at once when permission is already held. Otherwise it stores a callback and asks
     * with request code 0.
     */
    public static final void downloadWallpaperWithPermission(WallpaperDetailActivity $this, Wallpaper wallpaper) {
        h.y.d.g_2.c($this, "$this$downloadWallpaperWithAdsWithPermissionCheck");
        h.y.d.g_2.c(wallpaper, "wallpaper");
        if (k.a.b_2.b($this, Arrays.copyOf(storagePermissions, storagePermissions.length))) {
            $this.downloadWallpaper(wallpaper);
        } else {
            pendingCallback = (k.a.a)(new WeakDownloadCallback($this, wallpaper));
            androidx.core.app.ActivityCompat.requestPermissions( $this, storagePermissions, 0);
        }

    }

    public static final void onPermissionResult(WallpaperDetailActivity $this, int requestCode, int[] grantResults) {
        h.y.d.g_2.c($this, "$this$onRequestPermissionsResult");
        h.y.d.g_2.c(grantResults, "grantResults");
        // Other request codes are ignored. The callback is cleared whether or not the grant check
        // passes, so a later result cannot run it again.
        if (requestCode == 0) {
            if (k.a.b_2.d(Arrays.copyOf(grantResults, grantResults.length))) {
                k.a.a callback = pendingCallback;
                if (callback !=null) {
                    callback.a();
                }
            }

            pendingCallback = (k.a.a) null;
        }

    }


}
