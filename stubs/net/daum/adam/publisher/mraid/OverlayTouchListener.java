// Stand-in (stubs/) for the ad SDK's missing touch listener of the dim overlay under a modal ad:
// it takes the touches so the app below gets none.
package net.daum.adam.publisher.mraid;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
	final MraidController controller;

	OverlayTouchListener(final MraidController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return true;
	}
}
