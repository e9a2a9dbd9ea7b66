/*
 * Keeps the selected wallpaper list in a static field, loaded lazily from JSON in
 * AutoUpdateWallpaperPrefs and written back on demand. storage.getWallpapers fills the field on
 * first use. saveWallpapers serializes whatever list the field holds.
 */
package com.norrivio.galaxywallpapers;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class WallpaperStore {

	public static final WallpaperStore.WallpaperStoreCompanion storage;

	private static ArrayList<Wallpaper> wallpapers;

	public static final ArrayList getWallpapers() {
		return wallpapers;
	}

	public static final void setWallpapers(ArrayList wall) {
		wallpapers = wall;
	}

	static {
		WallpaperStore.WallpaperStoreCompanion companion = new WallpaperStore.WallpaperStoreCompanion();
		storage = companion;
	}

	public static final class WallpaperStoreCompanion {

		private WallpaperStoreCompanion() {
		}

		// Reads the saved wallpaper list back from its JSON form in the preferences.
		private final void loadWallpapers() {
			String json = AutoUpdateWallpaperPrefs.instance.getSelectedWallpapersJson2();
			Type type = (new WallpaperListToken()).getType();
			WallpaperStore.setWallpapers((ArrayList)(new Gson()).fromJson(json, type));
		}

		public final ArrayList<Wallpaper> getWallpapers() {
			// If the stored JSON is null, Gson yields null, so the field stays null and the next
			// call reads preferences again.
			if (WallpaperStore.getWallpapers() == null) {
				this.loadWallpapers();
			}

			ArrayList list = WallpaperStore.getWallpapers();
			return list;
		}

		/**
		 * Saves the same list object that getWallpapers returns, so changes made to it in place
		 * are what get written.
		 */
		public final void saveWallpapers() {
			AutoUpdateWallpaperPrefs prefs = AutoUpdateWallpaperPrefs.instance;
			String json = (new Gson()).toJson(WallpaperStore.getWallpapers());
			prefs.setSelectedWallpapersJson(json);
		}
	}
}
