/*
 * Holds no state, so MainActivity attaches one shared INSTANCE to its bottom navigation for every
 * reselect.
 */
package com.norrivio.galaxywallpapers;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;

/**
 * Reselecting the wallpaper tab posts a ScrollTopWallpapersEvent; reselecting any other tab does
 * nothing.
 */
final class WallpaperReselectListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    public static final WallpaperReselectListener INSTANCE = new WallpaperReselectListener();

    @Override
    public final void onNavigationItemReselected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.navigation_wallpaper) {
            EventBus.getDefault().post(new ScrollTopWallpapersEvent());
        }
    }
}
