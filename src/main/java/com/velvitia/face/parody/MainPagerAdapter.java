/*
 * Supplies the main screen's pager tabs. Position 0 is a MySaveFragment, 1 a MainUserFragment, and
 * any higher position a MyUploadFragment. Each fragment is built once and cached in a SparseArray
 * keyed by position. This lets refreshVisibleFragments and resetVisibleFragments reach the live
 * instances and call loadData or clearData on whichever one reports itself user-visible.
 */
package com.velvitia.face.parody;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.velvitia.face.parody.a.BaseFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

	Context context = null;
	public String titles[] = new String[] {"Recent", "User Upload", "My Upload"};
	
	SparseArray<Fragment> fragments = new SparseArray<Fragment>();

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public MainPagerAdapter(FragmentManager fm, Context ctx) {
		super(fm);
		context = ctx;

		// Replaces the built-in English titles with the string array resource, and getCount
		// follows that array's length.
		titles = context.getResources().getStringArray(R.array.main_tab_title);		
	}
	
	public void refreshVisibleFragments() {
		for(int i=0; i<fragments.size(); i++) {
			// Index i is used as a key, and the null check skips positions whose fragment has not
			// been created yet.
			BaseFragment fragment = (BaseFragment) fragments.get(i);
			if( fragment != null && fragment.getUserVisibleHint() ) {
				fragment.loadData();
			}
		}
	}
	
	public void resetVisibleFragments() {
		for(int i=0; i<fragments.size(); i++) {
			BaseFragment fragment = (BaseFragment) fragments.get(i);
			if( fragment != null && fragment.getUserVisibleHint() ) {
				fragment.clearData();
			}
		}
	}
	
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// Creates the fragment on the first request only; later calls return the cached instance.
		if( fragments.get(position) == null ) {
			switch (position) {
			case 0:
				fragment = new MySaveFragment();
				fragments.append(position, fragment);
				break;
			case 1:
				fragment = new MainUserFragment();
				fragments.append(position, fragment);
				break;
			default:
				fragment = new MyUploadFragment();
				fragments.append(position, fragment);
			}
			
		} else {
			fragment = fragments.get(position);
		}
		
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
