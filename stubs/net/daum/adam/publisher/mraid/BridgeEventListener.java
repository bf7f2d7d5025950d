// Stand-in (stubs/) for the ad SDK's missing listener of speech recognition events.
package net.daum.adam.publisher.mraid;

interface BridgeEventListener {
	void onError(int errorCode);

	void onInactive();

	void onPartialResult(String result);

	void onReady(String creative);

	void onFinalResult(String[] result);
}
