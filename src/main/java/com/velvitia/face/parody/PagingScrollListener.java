/*
 * Starts the next page load when the grid is scrolled to its end and the server holds more items
 * than are loaded.
 */
package com.velvitia.face.parody;

import android.widget.AbsListView;

class PagingScrollListener implements AbsListView.OnScrollListener {
	final MainUserFragment fragment;
	
	PagingScrollListener(MainUserFragment frag) {
		fragment = frag;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		if( !fragment.loading ) {
			// True when the last item is on screen. For example, first visible 6 plus 4 visible
			// reaches a total of 10.
			if( firstVisibleItem + visibleItemCount >= totalItemCount ) {		
				// Compares the item count with totalBoardCount, which stays 0 until the first response.
				if( totalItemCount < fragment.totalBoardCount ) {
					fragment.page++;
					fragment.loadPage( fragment.page );
				}
			}
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
