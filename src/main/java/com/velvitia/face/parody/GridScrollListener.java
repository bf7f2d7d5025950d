/*
 * Requests the next server page when the grid is scrolled to its last item and it shows fewer
 * items than the server's total.
 */
package com.velvitia.face.parody;

import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {

	final BackgroundSelFragment fragment;

	GridScrollListener(BackgroundSelFragment target) {
		fragment = target;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// pageLoading, set by requestPage, stops repeated scroll callbacks from asking again while
		// a page is pending. On the local tab totalBoardCount stays 0, so no page is ever
		// requested there.
		if (!fragment.pageLoading && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
			if (totalItemCount < fragment.totalBoardCount) {
				fragment.page++;
				fragment.requestPage(fragment.page);

			}
		}
	}

}
