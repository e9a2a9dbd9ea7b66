/*
 * Captures ArrayList<Wallpaper> as a full generic type so Gson knows the element class.
 */
package com.norrivio.galaxywallpapers;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class WallpaperListToken extends TypeToken<ArrayList<Wallpaper>> {

	WallpaperListToken() {
	}
}
