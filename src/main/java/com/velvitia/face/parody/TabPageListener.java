package com.velvitia.face.parody;

import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;

/**
 * The right tab is selected only if page positions and action bar tab indexes line up one to one.
 */
class TabPageListener extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity activity;
    private final ActionBar actionBar;

    TabPageListener(MainActivity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    // Keeps the selected action bar tab in step with the shown page.
    @Override
    public void onPageSelected(int i) {
        actionBar.setSelectedNavigationItem(i);
    }
}
