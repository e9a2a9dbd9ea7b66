/*
 * Loads the wallpaper list from the bundled wallpapers.json asset, keeps it in a static list, and
 * filters it by device. filterByDevice loads on first use, and later calls reuse the cached list
 * until setWallpapers replaces it.
 */
package com.norrivio.galaxywallpapers;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class WallpaperRepository {

    /**
     * Starts empty, and an empty list is what triggers loading, so an asset with no entries is
     * reread on every lookup.
     */
    private static ArrayList<Wallpaper> wallpapers = new ArrayList<>();

    public static final WallpaperRepository.WallpaperRepositoryCompanion Companion = new WallpaperRepository.WallpaperRepositoryCompanion();

    /**
     * Returns the shared list itself, so a caller that changes it changes the cache.
     */
    public static final ArrayList<Wallpaper> getWallpapers() {

        return wallpapers;
    }

    public static final void setWallpapers(ArrayList<Wallpaper> wallpapers) {
        WallpaperRepository.wallpapers = wallpapers;
    }


    public static final class WallpaperRepositoryCompanion {
        private final ArrayList<Wallpaper> getCachedWallpapers(Context context) {
            if (WallpaperRepository.getWallpapers().isEmpty()) {
                this.loadWallpapersFromAssets(context);
            }

            return WallpaperRepository.getWallpapers();
        }

        private final void loadWallpapersFromAssets(Context context) {
            try {
                String fileName = "wallpapers.json";
                // A missing asset throws IOException here, which is rethrown unchecked.
                InputStream inputStream = context.getAssets().open(fileName);
                Charset charset = StandardCharsets.UTF_8;
                String jsonString;
                // Closing the reader also closes the asset stream. Text is decoded as UTF-8 in
                // 8192-character chunks.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset), 8192)) {
                    StringBuilder text = new StringBuilder();
                    char[] buffer = new char[8192];
                    int count;
                    while ((count = reader.read(buffer)) != -1) {
                        text.append(buffer, 0, count);
                    }
                    jsonString = text.toString();
                }

                // Gson maps the JSON onto Wallpapers, and only its data list is kept, replacing
                // the cache.
                WallpaperRepository.setWallpapers(new Gson().fromJson(jsonString, Wallpapers.class).getData());
            } catch (IOException e) {
                throw rethrow(e);
            }
        }

        /**
         * Device labels must match exactly. With devices s10, shared and s9 and label s10,
         * includeShared true keeps the first two and false keeps only the first, both in their
         * original order.
         */
        public final List<Wallpaper> filterByDevice(String deviceLabel, Context context, boolean includeShared) {
            Iterable<Wallpaper> cached = this.getCachedWallpapers(context);
            if (includeShared) {
                ArrayList<Wallpaper> list = new ArrayList<>();
                for (Wallpaper it : cached) {
                    if (deviceLabel.equals(it.getDevice()) || "shared".equals(it.getDevice())) {
                        list.add(it);
                    }
                }

                return list;
            } else {
                ArrayList<Wallpaper> list = new ArrayList<>();
                for (Wallpaper it : cached) {
                    if (deviceLabel.equals(it.getDevice())) {
                        list.add(it);
                    }
                }

                return list;
            }
        }

        // Rethrows a checked exception unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast is unchecked and erased, so the original exception propagates unwrapped.
            // The call always throws, so the throw at the call site only marks the branch as
            // ending.
            throw (T) thrown;
        }

        private WallpaperRepositoryCompanion() {
        }

    }
}
