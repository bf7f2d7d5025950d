/*
 * Routes a tap on a background in the grid. On server tabs it requests the item's image info by
 * uid; on the local tab it opens face selection directly with the stored path and data strings.
 */
package com.velvitia.face.parody;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final BackgroundSelFragment fragment;

	GridItemClickListener(BackgroundSelFragment target) {
		fragment = target;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while a request runs, so only one item is fetched at a time.
		if (fragment.loading)
			return;
		if (position >= fragment.adapter.getCount())
			return;
		BackgroundItem dt = (BackgroundItem) fragment.adapter.getItem(position);
		if (dt != null) {
			switch (fragment.section) {
			case BackgroundSelFragment.MODE_HOT:
			case BackgroundSelFragment.MODE_NEW:
				fragment.downloadImageInfo(dt.uid);
				break;
			case BackgroundSelFragment.MODE_LOCAL:
				fragment.startFaceSelect(dt.path_full, dt.data_array, dt.matrix_array,
						dt.persp_array, dt.extra_array);
				break;
			}
		}
	}

}
