// Stand-in (stubs/) for the ad SDK's missing runnable posted after an interstitial's relayout: it
// tells the creative its new size.
package net.daum.adam.publisher.mraid;

class ContentLayoutRunnable implements Runnable {
	final MraidController controller;

	ContentLayoutRunnable(final MraidController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.setCurrentSize(controller.getWebView().getWidth(), controller.getWebView().getHeight());
	}
}
