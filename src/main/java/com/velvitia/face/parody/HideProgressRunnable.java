/*
 * Ends a page load. It hides the action bar's indeterminate spinner and clears the fragment's
 * loading flag, so scrolling can request further pages.
 */
package com.velvitia.face.parody;

class HideProgressRunnable implements Runnable {
	final UserListTask task;
	
	HideProgressRunnable(UserListTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.userFragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);

		task.userFragment.loading = false;
	}
}
