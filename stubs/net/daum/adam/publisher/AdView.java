// Stand-in (stubs/) for the Ad@m SDK's banner view: the ad service cannot be had, so it fetches
// no ads. It shows a plain placeholder creative of its own through the MRAID web view and reloads
// it every request interval; d() stops it and releases the web view.
package net.daum.adam.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.daum.adam.publisher.mraid.MraidAdView;

public class AdView extends FrameLayout {
	/**
	 * A coloured box with a line of text, and the bridge the MRAID controller calls: it keeps the
	 * properties it is told and shows the state.
	 */
	private static final String CREATIVE = "<html><body style=\"margin:0\">"
			+ "<div id=\"ad\" style=\"background:#3a6ea5;color:#fff;font:14px sans-serif;text-align:center;line-height:50px;height:50px\">AD</div>"
			+ "<script>var props = {};"
			+ "window.mraidbridge = {"
			+ "fireChangeEvent: function(p) { for (var k in p) props[k] = p[k]; document.getElementById('ad').innerHTML = 'AD (' + props.state + ')'; },"
			+ "fireErrorEvent: function(message, action) {}, nativeCallComplete: function(command) {},"
			+ "fireReadyEvent: function() { props.ready = true; }, setAdamProperties: function(p) { props.adam = p; } };"
			+ "</script></body></html>";

	private final MraidAdView webView;
	private long intervalMillis = 60000;
	private final Runnable reload = new Runnable() {
		@Override
		public void run() {
			load();
		}
	};

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new MraidAdView(context);
		webView.setMraidMode(true);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		load();
	}

	/**
	 * Seconds between reloads.
	 */
	public void setRequestInterval(int seconds) {
		intervalMillis = seconds * 1000L;
		removeCallbacks(reload);
		postDelayed(reload, intervalMillis);
	}

	/**
	 * A resized or expanded ad has left this view; it is not reloaded until it is closed.
	 */
	private void load() {
		if (webView.getParent() == this) {
			webView.loadDataWithBaseURL(null, CREATIVE, "text/html", "utf-8", null);
		}
		postDelayed(reload, intervalMillis);
	}

	/**
	 * Destroys the ad: no more reloads, and the web view is released.
	 */
	public void d() {
		removeCallbacks(reload);
		webView.destroy();
	}
}
