package com.velvitia.face.parody;

import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;

/**
 * This custom OnPageChangeListener notifies the action bar of the currently
 * selected tab when the user navigates the ViewPager.
 */
class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final ActionBar actionBar;
	final BackSelActivity activity;
	
	TabPageChangeListener(BackSelActivity activity, ActionBar actionBar) {
		this.activity = activity;
		this.actionBar = actionBar;
	}

	/**
	 * position is passed through unchanged. The action bar's tab order must therefore match the
	 * page order, or the wrong tab gets highlighted.
	 */
	@Override
	public void onPageSelected(int position) {
		actionBar.setSelectedNavigationItem(position);
	}	
}
