// Stand-in (stubs/) for the ad SDK's missing close button listener: a tap closes the ad.
package net.daum.adam.publisher.mraid;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {
	final MraidController controller;

	CloseButtonListener(final MraidController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(final View v) {
		controller.close();
	}
}
