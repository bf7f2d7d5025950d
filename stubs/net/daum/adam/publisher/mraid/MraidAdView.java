// Stand-in (stubs/) for the ad SDK's missing ad web view: an MraidWebView run by an
// MraidActionController.
package net.daum.adam.publisher.mraid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MraidAdView extends MraidWebView {
	final AtomicBoolean loading = new AtomicBoolean(false);

	public MraidAdView(final Context context) {
		super(context);
	}

	@Override
	MraidController createController() {
		return new MraidActionController(this);
	}

	/**
	 * In MRAID mode the creative's script runs, so it can use the bridge.
	 */
	public void setMraidMode(final boolean mraidMode) {
		getSettings().setJavaScriptEnabled(mraidMode);
	}

	void removeCloseButton() {
		final View button = getRootView().findViewById(android.R.drawable.ic_menu_close_clear_cancel);
		if (button != null && button.getParent() != null) {
			((ViewGroup) button.getParent()).removeView(button);
		}
	}

	/**
	 * Hands a speech recognition result to the creative.
	 */
	void onFinalResult(final String[] result) {
		try {
			final JSONObject json = new JSONObject();
			json.put("finalResult", new JSONArray(result));
			injectJavaScript("window.mraidbridge.fireChangeEvent(" + json.toString() + ");");
		} catch (JSONException e) {
		}
	}
}
