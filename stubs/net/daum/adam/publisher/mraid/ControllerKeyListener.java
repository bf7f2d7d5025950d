// Stand-in (stubs/) for the ad SDK's missing key listener of a resized or expanded ad: BACK closes it.
package net.daum.adam.publisher.mraid;

import android.view.KeyEvent;
import android.view.View;

class ControllerKeyListener implements View.OnKeyListener {
	final MraidController controller;

	ControllerKeyListener(final MraidController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			controller.close();
		}
		return true;
	}
}
