/*
 * Builds the main screen once in onCreate: the pager adapter, the action bar tabs kept in step
 * with the pager, the ad view, the start button and a SampleFilesTask run. setupPager has to run
 * before anything that reads mAdapter, which covers onResume, loadSampleImages and
 * onActivityResult. A successful login result resets the visible pages and then refreshes them.
 * Each return to the screen asks the first page to reload if its data changed.
 */
package com.velvitia.face.parody;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import net.daum.adam.publisher.AdView;

/**
 * Main screen: the Recent, User Upload and My Upload pages as action bar tabs, and the start
 * button that opens the background chooser.
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener, View.OnClickListener {

	/**
	 * onActivityResult reacts only to this request code, and only with RESULT_OK.
	 */
	static final int REQUEST_LOGIN = 1;

	ViewPager mPager;
	/**
	 * This stays null until setupPager runs, and later callers dereference it without a check.
	 */
	MainPagerAdapter mAdapter = null;
	private AdView mAdView = null;

	private void setupPager() {
		mAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Page swipes go to TabPageListener, and tab picks move the pager in onTabSelected, which
		// keeps the two in step.
		mPager.setOnPageChangeListener(new TabPageListener(this, actionBar));
		// Tabs are added one per page, in page order, so a tab's position equals its page index.
		for (int i = 0; i < mAdapter.getCount(); i++) {
			actionBar.addTab(actionBar.newTab().setText(mAdapter.getPageTitle(i)).setTabListener(this));
		}
	}

	private void setupAdView() {
		mAdView = (AdView) findViewById(R.id.main_adview);
		mAdView.setRequestInterval(30);
	}

	/**
	 * Called once the sample files are in place: the shown page reloads.
	 */
	void loadSampleImages() {
		mAdapter.refreshVisibleFragments();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, and the spinner it adds
		// starts hidden.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
		setupPager();
		setupAdView();
		findViewById(R.id.main_btn_start).setOnClickListener(this);
		new SampleFilesTask(this).execute(new Context[] { getApplicationContext() });
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, BackSelActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
			// Pages are reset before they are refreshed.
			mAdapter.resetVisibleFragments();
			mAdapter.refreshVisibleFragments();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A result saved meanwhile shows on the Recent page once the main screen returns.
		MySaveFragment recent = (MySaveFragment) mAdapter.fragments.get(0);
		if (recent != null) {
			recent.reloadIfChanged();
		}
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.d();
			// Clearing the field makes a repeated onDestroy skip this step.
			mAdView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// The tab position is used directly as the page index.
		mPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}
}
