/*
 * Posted 400 ms after a page reply is parsed; it clears loadingMore so page requests are accepted
 * again.
 */
package com.velvitia.face.parody;

class ResetLoadingTask implements Runnable {

	final BoardListRequest request;

	ResetLoadingTask(BoardListRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.fragment.loadingMore = false;
	}

}
