/*
 * Lists the wallpaper origins that SourceSettings can hold, where S3 is its starting value.
 */
package com.norrivio.galaxywallpapers;

public enum WallpaperSource {
    REDDIT,
    FIREBASE,
    S3
}
