/*
 * Holds two replaceable string values in static fields behind synchronized accessors. It also maps
 * remote image URLs to paths under the s10_series folders, wrapped in an ImageUrlModel.
 */
package com.norrivio.galaxywallpapers;

import com.norrivio.galaxywallpapers.images.ImageUrlModel;

public final class ConfigHolder {
    /**
     * Both values start from these literals and can be swapped at runtime. All four accessors lock
     * the single Companion object, so reads and writes happen one at a time.
     */
    private static String primaryValue = "DD0E34DC3EBD010F2A910192176914F525D2A1A36FF4D57B3738EE2FF688353DC347C3DB944415FC475F86D5BBFFDBD9";
    private static String secondaryValue = "EC75F6BC9647256A1A1C5C041CA358C37F1850B21CC9C61F1BEA5BF18CDD404767373AA637EFBA2C3538864680257C70";
    public static final ConfigHolder.ConfigHolderCompanion Companion = new ConfigHolder.ConfigHolderCompanion();

    public static final class ConfigHolderCompanion {
        public final synchronized String getPrimaryValue() {
            return ConfigHolder.primaryValue;
        }

        public final synchronized void setPrimaryValue(String var1) {
            ConfigHolder.primaryValue = var1;
        }

        public final synchronized String getSecondaryValue() {
            return ConfigHolder.secondaryValue;
        }

        public final synchronized void setSecondaryValue(String var1) {
            ConfigHolder.secondaryValue = var1;
        }

        // Turns a remote image URL into its path in the s10_series folders
        private final String buildImageUrl(String s, boolean isThumb) {
            return s.replace("https://i.redd.it/", isThumb ? "s10_series/thumbs/" : "s10_series/fullres/") + ".webp";
        }

        public final ImageUrlModel toImageModel(String url, boolean isThumb) {
            String path = this.buildImageUrl(url, isThumb);
            return new ImageUrlModel(path);
        }

        private ConfigHolderCompanion() {
        }

    }
}
