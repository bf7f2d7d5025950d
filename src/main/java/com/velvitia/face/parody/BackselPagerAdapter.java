/*
 * Pager adapter for the background tabs, with titles taken from a string array resource when a
 * context is given. It caches one BackgroundSelFragment per position in a SparseArray, filled both
 * when getItem creates a fragment and when instantiateItem returns one. This lets retryFragments
 * and refreshFragments reach the fragments actually attached. Those two forward only to fragments
 * whose user-visible hint is set.
 */
package com.velvitia.face.parody;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one
 * of the sections/tabs/pages.
 */
public class BackselPagerAdapter extends FragmentPagerAdapter {

	Context context = null;
	/**
	 * Default titles used only by the constructor without a context; getCount follows this array's
	 * length.
	 */
	public String[] titles = { "Local", "Hot", "New" };

	SparseArray fragments = new SparseArray();

	public BackselPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public BackselPagerAdapter(FragmentManager fm, Context c) {
		super(fm);
		this.context = c;
		titles = context.getResources().getStringArray(R.array.backsel_tab_title);
	}

	/**
	 * Creates a fragment for a position on first request, with the position as its section number,
	 * and returns the cached one afterwards.
	 */
	public BackgroundSelFragment getFragment(int index) {
		BackgroundSelFragment fragment = null;
		if (fragments.get(index) == null) {
			fragment = new BackgroundSelFragment();
			Bundle args = new Bundle();
			args.putInt(BackgroundSelFragment.ARG_SECTION_NUMBER, index);
			fragment.setArguments(args);
			fragments.append(index, fragment);
		} else
			fragment = (BackgroundSelFragment) fragments.get(index);
		return fragment;
	}

	public void retryFragments() {
		for (int i = 0; i < fragments.size(); i++) {
			BackgroundSelFragment f = (BackgroundSelFragment) fragments.get(i);
			if (f != null && f.getUserVisibleHint())
				f.retryDownload();
		}
	}

	public void refreshFragments() {
		for (int i = 0; i < fragments.size(); i++) {
			BackgroundSelFragment f = (BackgroundSelFragment) fragments.get(i);
			if (f != null && f.getUserVisibleHint())
				f.refreshData();
		}
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int index) {
		return getFragment(index);
	}

	/**
	 * Fragments that the fragment manager restored after the activity was recreated come back
	 * here, not through getItem, so they are cached here too.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		// put replaces any earlier entry for the position, so a fragment restored by the manager
		// takes the place of one created before.
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
