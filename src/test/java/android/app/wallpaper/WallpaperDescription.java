package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
 * signatures, and SDK 35 has no such class, so WallpaperManager could not load in tests. This
 * empty class lets the shadow load; nothing on SDK 35 calls it.
 */
public final class WallpaperDescription {
}
