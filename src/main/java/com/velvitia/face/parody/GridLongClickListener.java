/*
 * Long press on a grid item opens the edit and delete menu. Returning true consumes the press;
 * positions past the list return false and pass it on.
 */
package com.velvitia.face.parody;

import android.view.View;
import android.widget.AdapterView;

class GridLongClickListener implements AdapterView.OnItemLongClickListener {
	final BackgroundSelFragment fragment;

	GridLongClickListener(BackgroundSelFragment target) {
		fragment = target;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= fragment.adapter.getCount())
			return false;
		fragment.showLongClickMenu(position);
		return true;
	}

}
