/*
 * Keeps the chosen wallpaper source in one static field, starting at S3. The getter and setter
 * both synchronize on the single companion, so a read sees the latest write from any thread.
 */
package com.norrivio.galaxywallpapers;

public final class SourceSettings {
    public static final Companion companion = new Companion();
    private static WallpaperSource source = WallpaperSource.S3;

    public static final class Companion {
        private Companion() {
        }

        public final synchronized WallpaperSource getSource() {
            return SourceSettings.source;
        }

        public final synchronized void setSource(WallpaperSource wallpaperSource) {
            SourceSettings.source = wallpaperSource;
        }
    }
}
