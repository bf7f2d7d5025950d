package net.daum.adam.publisher.mraid;

class FinalResultRunnable implements Runnable {
	final BridgeListener outer;
	final String[] result;

	FinalResultRunnable(final BridgeListener outer, final String[] result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public void run() {
		outer.view.onFinalResult(result);
		// Clears loading only after the view has consumed the result.
		outer.view.loading.set(false);
	}
}
