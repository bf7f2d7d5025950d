/*
 * Delivers a final bridge result to the view on its handler's thread, and only then clears the
 * view's loading flag.
 */
package net.daum.adam.publisher.mraid;

class FinalResultRunnable implements Runnable {
	final BridgeListener listener;
	final String[] result;

	FinalResultRunnable(final BridgeListener listener, final String[] result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		listener.view.onFinalResult(result);
		listener.view.loading.set(false);
	}
}
