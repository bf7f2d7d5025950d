/*
 * Receives bridge events for an MraidAdView; only inactivity and final results change the view,
 * and the other callbacks do nothing.
 */
package net.daum.adam.publisher.mraid;

class BridgeListener implements BridgeEventListener {
	final MraidAdView view;

	BridgeListener(final MraidAdView view) {
		this.view = view;
	}

	@Override
	public void onError(int errorCode) {
	}

	@Override
	public void onInactive() {
		view.loading.set(false);
	}

	@Override
	public void onPartialResult(final String result) {
	}

	@Override
	public void onReady(final String creative) {
	}

	@Override
	public void onFinalResult(final String[] result) {
		// getHandler returns null while the view is detached, so a final result arriving then is
		// dropped and loading is not cleared.
		if (view.getHandler() != null) {
			view.getHandler().post(new FinalResultRunnable(this, result));
		}
	}
}
