// Stand-in (stubs/) for the ad SDK's missing runnable that OrientationTracker posts after a
// rotation: the view's controller hears the new orientation.
package net.daum.adam.publisher.mraid;

import android.view.View;

class OrientationChangeRunnable implements Runnable {
	final OrientationTracker tracker;
	final View view;

	OrientationChangeRunnable(final OrientationTracker tracker, final View view) {
		this.tracker = tracker;
		this.view = view;
	}

	@Override
	public void run() {
		if (view instanceof MraidWebView) {
			((MraidWebView) view).getViewController().onOrientationChanged(tracker.lastOrientation);
		}
	}
}
