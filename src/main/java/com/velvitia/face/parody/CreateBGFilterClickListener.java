/*
 * Applies the filter for a tapped list row to the activity's surface, with row 0 removing the face
 * filter instead.
 */
package com.velvitia.face.parody;

import android.view.View;
import android.widget.AdapterView;

import com.velvitia.face.parody.surface.FilterItem;
import com.velvitia.face.parody.util.FilterFactory;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

class CreateBGFilterClickListener implements AdapterView.OnItemClickListener {

	final CreateBGActivity activity;

	CreateBGFilterClickListener(CreateBGActivity activity) {
		this.activity = activity;
	}
	
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Rows past the adapter's count, and taps before a surface exists, do nothing.
		if (position < activity.filterAdapter.getCount()) {
			if (activity.surface != null) {
				if (position == 0) {
					activity.surface.resetFaceFilter();
				} else {
					FilterItem item = (FilterItem) activity.filterAdapter.getItem(position);
					// The row's name selects the filter and is also passed on with it.
					GPUImageFilter filter = FilterFactory.createFilter(activity, item.name);
					activity.surface.applyFilter(filter, item.name);
				}
			}
		}
	}
	
	
}
