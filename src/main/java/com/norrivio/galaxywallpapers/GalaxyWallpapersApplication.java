/*
 * Initializes Kotpref before any preference is read, raises a stored version code below 40 to 40
 * while leaving higher values as they are, then starts remote config setup.
 */
package com.norrivio.galaxywallpapers;

import android.app.Application;

public final class GalaxyWallpapersApplication extends Application {
    public void onCreate() {
        super.onCreate();
        com.chibatching.kotpref.Kotpref.INSTANCE.init(this);

        if (AppVersionCode.instance.getValue() < 40)
            AppVersionCode.instance.setValue(40);

        AppConfig.Companion.initRemoteConfig();
    }
}
