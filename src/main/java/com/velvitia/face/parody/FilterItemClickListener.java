/*
 * Starts a filter change when a list item is tapped: the item's name goes into a mode 0
 * FaceParams, and FilterApplyTask sets that filter on the surface and resets the face offset with
 * moveFace(0, 0).
 */
package com.velvitia.face.parody;

import android.view.View;
import android.widget.AdapterView;

import com.velvitia.face.parody.surface.FilterItem;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final ResultActivity activity;
	FilterItemClickListener(ResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An out-of-range position, a missing surface or a running edit makes the tap do nothing.
		if (position < activity.filterAdapter.getCount() && activity.surface != null && !activity.progressShown) {
			FilterItem item = (FilterItem) activity.filterAdapter.getItem(position);
			activity.setProgressShown(true);
			FaceParams p = new FaceParams();
			p.mode = 0;
			p.label = item.name;
			FilterApplyTask task =  new FilterApplyTask(activity);
			task.execute(p);
		}
	}
}
