package com.norrivio.galaxywallpapers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class MainPagerAdapter extends FragmentPagerAdapter {

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// Must stay 3. m maps every position above 1 to the third page, so a larger count would
		// repeat it.
		return 3;
	}

	// Positions 0 and 1 have their own pages; every other position shows the third page.
	@Override
	public Fragment getItem(int position) {
		return position != 0 ? position != 1 ? CrossPromoFragment.Companion.newInstance() : AutoUpdateWallpaperFragment.Companion.newInstance() : WallpapersFragment.WallpapersFragmentFactory.newInstance();
	}
}
