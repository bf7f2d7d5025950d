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
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Positions at or beyond the adapter's count are ignored. Nothing happens while the
		// surface is null.
		if (arg2 < activity.filterAdapter.getCount()) {
			if (activity.surface != null) {
				// Position 0 clears any filter; other positions build a filter from the item's
				// name.
				if (arg2 == 0) {
					activity.surface.resetFaceFilter();
				} else {
					FilterItem item = (FilterItem) activity.filterAdapter.getItem(arg2);
					GPUImageFilter filter = FilterFactory.createFilter(activity, item.name);
					activity.surface.applyFilter(filter, item.name);
				}
			}
		}
	}
	
	
}
