/*
 * Fragment base whose subclasses must supply loading and clearing of their data.
 */
package com.velvitia.face.parody.a;

import com.actionbarsherlock.app.SherlockFragment;

public abstract class BaseFragment extends SherlockFragment {
	
	public abstract void loadData();
	
	public abstract void clearData();
}
