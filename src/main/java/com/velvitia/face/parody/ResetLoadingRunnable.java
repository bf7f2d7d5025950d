/*
 * Clears the fragment's pageLoading flag; it is posted after a page is shown so scrolling can
 * request the next one.
 */
package com.velvitia.face.parody;

class ResetLoadingRunnable implements Runnable {

	final UserListRequest owner;

	ResetLoadingRunnable(UserListRequest target) {
		owner = target;
	}

	@Override
	public void run() {
		owner.fragment.pageLoading = false;
	}
}
