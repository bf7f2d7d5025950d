/*
 * Paging trigger for the upload list: once the last row is visible and no page is loading, it
 * requests the next page if the server holds more items than are loaded.
 */
package com.velvitia.face.parody;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final MyUploadFragment fragment;

	ListScrollListener(MyUploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!fragment.loadingMore && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// totalItemCount includes the header and footer rows, so each is subtracted: 5 uploads
			// plus both extra rows gives 7, then 5, which is compared with totalCount.
			int leftItems = totalItemCount;
			if (fragment.headerView != null)
				leftItems--;
			if (fragment.footerView != null)
				leftItems--;

			if (leftItems < fragment.totalCount) {
				fragment.page++;
				fragment.switchBoard(fragment.boardType, fragment.page);
			}
		}
	}
}
