package com.belrevex.catsounds;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Hands the ViewPager its five pack pages, in the order of the action-bar tabs.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return new FirstPackFrag();
		case 1:
			return new SecondPackFrag();
		case 2:
			return new ThirdPackFrag();
		case 3:
			return new FourthPackFrag();
		case 4:
			return new FifthPackFrag();
		}
		return null;
	}

	@Override
	public int getCount() {
		return 5;
	}
}
