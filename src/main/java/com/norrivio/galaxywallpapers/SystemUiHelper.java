/*
 * Applies to any given window the same fullscreen flags, light status bar and transparent status
 * bar that MainActivity sets inline in onCreate.
 */
package com.norrivio.galaxywallpapers;

import android.view.View;
import android.view.Window;

public final class SystemUiHelper {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final void applyImmersiveMode(Window window) {
            View decorView = window.getDecorView();
            // Stable fullscreen layout with a light status bar
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Color 0 is fully transparent, so content laid out behind the status bar shows
            // through.
            window.setStatusBarColor(0);
        }
    }
}
