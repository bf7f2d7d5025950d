// Stand-in (stubs/) for the ad SDK's missing MRAID web view: its client runs the
// mraid://<command>?<params> URLs the creative sends and starts the controller's session when the
// page has loaded; the controller talks back through injectJavaScript.
package net.daum.adam.publisher.mraid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MraidWebView extends WebView {
	interface OnCloseListener {
		void onClose();
	}

	interface OnExpandListener {
		void onExpand();
	}

	interface OnResizeListener {
		void onResize();
	}

	interface OnCloseButtonStateChangeListener {
		void onCloseButtonStateChanged(boolean visible);
	}

	private final MraidController controller;

	public MraidWebView(final Context context) {
		super(context);
		controller = createController();
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				if (!url.startsWith("mraid://")) {
					return false;
				}
				MraidCommands.execute(Uri.parse(url), controller);
				return true;
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
				controller.initialize();
			}
		});
	}

	MraidController createController() {
		return new MraidController(this);
	}

	MraidController getViewController() {
		return controller;
	}

	void injectJavaScript(final String script) {
		evaluateJavascript(script, null);
	}

	/**
	 * The display rotation in degrees: 0, 90, 180 or -90.
	 */
	int getOrientation() {
		switch (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return -90;
		default:
			return 0;
		}
	}

	void openUrl(final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	void loadContent(final String url) {
		loadUrl(url);
	}

	// The stand-in ad view sets none of these listeners (the app uses none).
	OnCloseListener getOnCloseListener() {
		return null;
	}

	OnExpandListener getOnExpandListener() {
		return null;
	}

	OnResizeListener getOnResizeListener() {
		return null;
	}

	OnCloseButtonStateChangeListener getOnCloseButtonStateChangeListener() {
		return null;
	}

	/**
	 * Puts a resized or expanded ad back and leaves the orientation and network trackers before the
	 * web view is released.
	 */
	@Override
	public void destroy() {
		controller.restoreOrientation();
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		super.destroy();
	}
}
