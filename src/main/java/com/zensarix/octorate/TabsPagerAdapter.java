/*
 * Reports zero pages and returns null for every index, so a pager bound to it shows no tabs.
 */
package com.zensarix.octorate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}
 
	@Override
	public Fragment getItem(int index) {
		
		return null;
	}
 
	@Override
	public int getCount() {
		return 0;
	}
 
}
