package com.norrivio.galaxywallpapers;

import androidx.fragment.app.Fragment;

public final class MainPagerAdapter extends androidx.fragment.app.n {

	public MainPagerAdapter(androidx.fragment.app.i_2 fm) {
		super(fm);
	}

	@Override
	public int c() {
		// Must stay 3. m maps every position above 1 to the third page, so a larger count would
		// repeat it.
		return 3;
	}

	// Positions 0 and 1 have their own pages; every other position shows the third page.
	@Override
	public Fragment m(int position) {
		return position != 0 ? position != 1 ? ThirdPageFragment.companion.newInstance() : SecondPageFragment.companion.newInstance() : FirstPageFragment.companion.newInstance();
	}
}
