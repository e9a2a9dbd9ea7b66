/*
 * Wraps a list of Wallpaper items in one data field.
 */
package com.norrivio.galaxywallpapers

data class Wallpapers(
    val data: ArrayList<Wallpaper>
)
