/*
 * Connects an ad web view to its page's JavaScript object window.mraidbridge. It pushes state,
 * size, position, orientation, network and feature data to the page, and it carries out the page's
 * expand, resize, close, calendar, browser and video requests. Expand and resize take a web view
 * out of its parent and stack layers on the activity's content frame: an optional dimming overlay,
 * then a close layer that holds the content and a close button. A sized placeholder container is
 * left where the web view sat. restoreContentView undoes this and puts the web view back at its
 * recorded index and height. Sizes reach JavaScript in dips and are converted with density values
 * read once at construction. The constructor registers the web view with shared orientation and
 * network trackers, and restoreOrientation removes it again.
 */
package net.daum.adam.publisher.mraid;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import net.daum.adam.publisher.impl.AdLogger;
import net.daum.adam.publisher.impl.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

class MraidController implements MraidBridge {
	/**
	 * Starts as LOADING; initialize switches it to defaultState, and only changeState reports
	 * later changes to the page.
	 */
	private ViewState state = ViewState.LOADING;
	/**
	 * State that initialize announces. An expanded web view created from a url is given EXPANDED
	 * here through setInitialState.
	 */
	private ViewState defaultState = ViewState.DEFAULT;

	private final MraidWebView webView;
	/**
	 * Child index and parent height recorded by wrapWithContainer, read back by restoreContentView
	 * to reinsert the web view where it was.
	 */
	private int originalIndex;
	private int originalHeight;

	/**
	 * The activity's android.R.id.content frame, looked up on the first non-interstitial attach
	 * and cleared by restoreContentView, so every later attach looks it up again.
	 */
	private FrameLayout rootLayout;

	private PlacementType placementType;
	private JSONObject expandProperties;

	protected boolean allowOrientationChange = true;
	/**
	 * Only "portrait" and "landscape" (any case) change what setRequestedOrientation picks; any
	 * other value leaves the device orientation as is.
	 */
	protected String forceOrientation = "none";
	/**
	 * Requested orientation captured at construction and reapplied by
	 * setRequestedOrientation(false) when the ad closes.
	 */
	private final int initialOrientation;

	private JSONObject resizeProperties;

	/**
	 * density scales dips to pixels in toPixels, densityDpi scales pixels back to dips in toDips;
	 * both come from the same DisplayMetrics read.
	 */
	private float density;
	private float densityDpi;

	private final FeatureSupport featureSupport;

	private ImageButton closeButton;
	private OrientationTracker orientationListener;
	private NetworkStateReceiver networkStateReceiver;

	public static final int ICON_SIZE = 50;
	public static final int ICON_MARGIN = 6;

	/**
	 * View IDs stamped on the created layers so later calls can find them again with findViewById
	 * on rootLayout.
	 */
	public static final int CONTAINER_ID = 0xad0a10;
	public static final int ROOT_LAYOUT_ID = 0xad0b11;
	public static final int CLOSE_LAYER_ID = 0xad0c12;

	public static final int OVERLAY_ID = 0xad0d13;
	public static final int CONTENT_ID = 0xad0e14;

	public static final int STATE_DEFAULT = 1;
	public static final int STATE_NONE = 0;

	public static final int ORIENTATION_PORTRAIT = 6;
	public static final int ORIENTATION_LANDSCAPE = 7;

	public static final int ORIENTATION_LEFT = 8;
	public static final int ORIENTATION_RIGHT = 9;

	static final String TAG = MraidController.class.getSimpleName();

	/**
	 * Inline placement is the default when no placement is given.
	 */
	public MraidController(MraidWebView webView) {
		this(webView, PlacementType.INLINE);
	}

	/**
	 * Delegates to the inline constructor, then overrides the state that initialize will announce.
	 */
	public MraidController(MraidWebView webView, ViewState initialState) {
		this(webView);
		setInitialState(initialState);
	}

	/**
	 * Rejects a missing web view or context because every later call reaches the context through
	 * the web view.
	 */
	public MraidController(MraidWebView webView, PlacementType placementType) {
		if (webView == null || webView.getContext() == null) {
			throw new Error("Cannot Initializd MraidController");
		}

		this.webView = webView;
		setPlacementType(placementType);

		// Remember the activity's requested orientation so that it can be
		// restored after the ad leaves the expanded or resized state
		initialOrientation = (getContext() instanceof Activity) ? ((Activity) getContext()).getRequestedOrientation() : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

		// Both trackers come from getInstance, so they are shared; restoreOrientation must be
		// called to remove this web view from them.
		orientationListener = OrientationTracker.getInstance(getContext());
		orientationListener.addView(getWebView());

		networkStateReceiver = NetworkStateReceiver.getInstance(getContext());
		networkStateReceiver.addView(getWebView());

		featureSupport = new FeatureSupport(getContext());
		initDisplayMetrics(webView.getContext());

	}

	/**
	 * Wraps one key and value into an object such as {"viewable":true} and passes it to the page's
	 * fireChangeEvent; a JSON error drops the event silently.
	 */
	private void fireChangeEvent(String name, Object value) {
		JSONObject json = new JSONObject();
		try {

			json.put(name, value);
			getWebView().injectJavaScript("window.mraidbridge.fireChangeEvent(" + json.toString() + ");");

		} catch (final JSONException e) {

		}

	}

	/**
	 * Places the close button inside the close layer. isBundleImage picks the bundled or system
	 * close image; when it is false the button has no image but still sits in place with its click
	 * listener. With resize the button is positioned by margins inside the layer's size; otherwise
	 * the gravity is applied directly.
	 */
	private void showCloseButton(final boolean isBundleImage, final int gravity, final boolean resize) {
		// Before any content view was attached (an interstitial, or a failed attach) there is no
		// close layer.
		final FrameLayout closeLayer = rootLayout == null ? null : (FrameLayout) rootLayout.findViewById(CLOSE_LAYER_ID);

		if (closeLayer != null) {

			// Detaches the reused button from its old parent first, because adding a view that
			// already has a parent throws an IllegalStateException.
			removeCloseButton();

			if (closeButton == null) {
				closeButton = new ImageButton(getContext());
				// The button takes this drawable id as its view id so removeCloseButton can find
				// it again.
				closeButton.setId(android.R.drawable.ic_menu_close_clear_cancel);
				closeButton.setContentDescription("광고 닫기");
			}

			closeButton.setBackgroundDrawable(null);
			closeButton.setOnClickListener(new CloseButtonListener(this));

			if (isBundleImage) {

				if (AdLogger.getCloseButtonImage() == null) {
					closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
				} else {
					closeButton.setImageBitmap(AdLogger.getCloseButtonImage());
				}

			} else {
				closeButton.setImageBitmap(null);
			}

			// Worked example at density 2.0: size is 100 px and the margin is 22 px (6 + 5 = 11
			// dips).
			int size = toPixels(ICON_SIZE);
			int margin = toPixels(ICON_MARGIN + 5);

			final FrameLayout.LayoutParams btnParam = new FrameLayout.LayoutParams(size, size);
			if (resize) {
				// These are the params attachContentView set on the close layer, so their width
				// and height are the resized ad's pixel size.
				final RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) closeLayer.getLayoutParams();

				switch (gravity) {

				case Gravity.TOP | Gravity.LEFT:
					btnParam.leftMargin = margin;
					btnParam.topMargin = margin;
					break;

				case Gravity.TOP | Gravity.RIGHT:
					// With a 600 px wide layer: 600 - 100 - 22 = 478 px from the left.
					btnParam.leftMargin = containerParam.width - size - margin;
					btnParam.topMargin = margin;
					break;

				case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
					btnParam.leftMargin = (containerParam.width - size) / 2;
					btnParam.topMargin = margin;
					break;

				case Gravity.BOTTOM | Gravity.LEFT:
					btnParam.leftMargin = margin;
					btnParam.topMargin = containerParam.height - size - margin;
					break;

				case Gravity.BOTTOM | Gravity.RIGHT:
					btnParam.leftMargin = containerParam.width - size - margin;
					btnParam.topMargin = containerParam.height - size - margin;
					break;

				case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
					btnParam.leftMargin = (containerParam.width - size) / 2;
					btnParam.topMargin = containerParam.height - size - margin;
					break;

				// Gravity.CENTER equals this combination, so resize's default "center" close
				// position lands here. Gravity values with no case leave both margins at zero.
				case Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL:
					btnParam.leftMargin = (containerParam.width - size) / 2;
					btnParam.topMargin = (containerParam.height - size) / 2;
					break;

				}

				// TOP gravity keeps the frame from moving the button, so the margins alone decide
				// its position.
				btnParam.gravity = Gravity.TOP;
			} else {

				btnParam.gravity = gravity;
			}
			closeLayer.addView(closeButton, btnParam);

		}

	}

	/**
	 * Builds centered params and swaps width and height to match the web view's orientation. At 90
	 * or -90 degrees a 320x480 request becomes 480x320; at 0 degrees a 480x320 request becomes
	 * 320x480.
	 */
	private RelativeLayout.LayoutParams createResizeLayoutParams(int width, int height) {
		RelativeLayout.LayoutParams result = new RelativeLayout.LayoutParams(width, height);
		result.addRule(RelativeLayout.CENTER_IN_PARENT);

		if (Math.abs(getWebView().getOrientation()) == 90) {
			if (width < height) {
				result.width = height;
				result.height = width;
			}
		} else {
			if (width > height) {
				result.width = height;
				result.height = width;
			}
		}

		return result;
	}

	/**
	 * Reads density once. toPixels and toDips keep these values if the display density changes
	 * later.
	 */
	private void initDisplayMetrics(Context cx) {
		final DisplayMetrics metrics = new DisplayMetrics();
		getDisplay().getMetrics(metrics);

		density = metrics.density;
		densityDpi = metrics.densityDpi;
	}

	private void setKeyListener(final View v) {
		v.setOnKeyListener(new ControllerKeyListener(this));
	}

	/**
	 * Returns the top of the window's content view as the status bar height. It returns 0 when the
	 * context is not an Activity, when the window or view is missing, or when anything throws.
	 */
	private int getStatusBarHeight(final Context context) {

		int result = 0;
		try {
			if (context instanceof Activity) {
				final Window window = ((Activity) getContext()).getWindow();

				if (window != null) {
					final View contentView = window.findViewById(Window.ID_ANDROID_CONTENT);

					if (contentView != null) {
						return contentView.getTop();
					}
				}
			}
		} catch (Exception e) {

		}

		return result;

	}

	/**
	 * Builds a translucent black view that fills the layer behind modal content; its touch
	 * listener handles taps outside the ad.
	 */
	private View createOverlay(final Context cx) {
		final View overlay = new View(cx);
		overlay.setId(OVERLAY_ID);
		int color = Color.argb(176, 0, 0, 0);
		overlay.setBackgroundColor(color);
		overlay.setOnTouchListener(new OverlayTouchListener(this));

		return overlay;

	}

	private Display getDisplay() {
		final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}

	/**
	 * Swaps the inline web view for an empty container of the same measured height. Later layout
	 * and getDefaultPosition then see where the ad used to be.
	 */
	private void wrapWithContainer() {

		try {
			final ViewGroup parent = (ViewGroup) getWebView().getParent();
			if (parent != null) {
				final ViewGroup.LayoutParams containerparams = parent.getLayoutParams();

				// Placeholder that keeps the web view's place in its parent
				// while the web view is shown elsewhere
				FrameLayout container = new FrameLayout(getContext());
				container.setId(CONTAINER_ID);

				// If the web view is not found, index ends at the child count and the container is
				// appended at the end.
				int index = 0;
				for (final int count = parent.getChildCount(); index < count; index++) {
					final View v = parent.getChildAt(index);

					if (v == getWebView()) {
						break;
					}
				}

				originalIndex = index;
				originalHeight = parent.getHeight();
				// This changes the parent's own layout params, not the container's, so the parent
				// keeps the ad's height after the web view is removed.
				containerparams.height = getWebView().getMeasuredHeight();
				parent.addView(container, index, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, getWebView().getMeasuredHeight()));
				parent.removeView(getWebView());

				if (getWebView().getViewController().getState().isResized()) {
					// When the web view's controller reports a resized state, that controller's
					// clone() is called.
					getWebView().getViewController().clone();
				}
			}
		} catch (Exception e) {

		}
	}

	private void removeCloseButton() {
		if (rootLayout != null) {
			try {

				FrameLayout closeLayer = (FrameLayout) rootLayout.findViewById(CLOSE_LAYER_ID);
				if (closeLayer != null) {
					View oldButton = closeLayer.findViewById(android.R.drawable.ic_menu_close_clear_cancel);
					if (oldButton != null) {
						closeLayer.removeView(oldButton);
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Truncates toward zero; at density 1.5, 11 dips give 16 px.
	 */
	protected int toPixels(int dips) {
		return (int) (dips * density);
	}

	protected Context getContext() {
		return getWebView().getContext();
	}

	protected MraidWebView createWebView(final Context cx) {
		return new MraidWebView(cx);
	}

	/**
	 * Reports a view's frame in dips. x and y come from its window location, with y measured below
	 * the status bar. Width and height come from the measured size, replaced by the resize
	 * properties while resized, or by the expand properties while expanded when both keys exist.
	 * An exception part way through returns whatever keys were already put.
	 */
	public JSONObject getViewJson(final View view) {
		if (view == null) {
			return null;
		}

		final int location[] = new int[] { 0, 0 };
		JSONObject json = null;
		view.getLocationInWindow(location);

		json = new JSONObject();

		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();

		try {
			if (getResizeProperties() != null && getState().isResized()) {
				// Round-trips through pixels so that truncation matches the laid-out size; e.g.
				// 300 dips at density 2 gives 600 px and then 300 dips again.
				width = toPixels(getResizeProperties().getInt("width"));
				height = toPixels(getResizeProperties().getInt("height"));
			}

			if (getExpandProperties() != null && getState().isExpanded()
					&& getExpandProperties().has("width") && getExpandProperties().has("height")) {
				width = toPixels(getExpandProperties().getInt("width"));
				height = toPixels(getExpandProperties().getInt("height"));
			}

			json.put("x", toDips(location[0]));
			json.put("y", toDips(location[1] - getStatusBarHeight(getContext())));
			json.put("width", toDips(width));
			json.put("height", toDips(height));
		} catch (Exception e) {

		}

		return json;
	}

	/**
	 * Takes pixels, not dips. It keeps x and y from the web view's current location and reports
	 * only the new size as a currentPosition change.
	 */
	@Override
	public void setCurrentSize(int width, int height) {
		JSONObject json = getCurrentPosition();
		try {
			json.put("width", toDips(width));
			json.put("height", toDips(height));
		} catch (Exception e) {

		}

		fireChangeEvent("currentPosition", json);

	}

	public void setNetworkState(String type) {
		fireChangeEvent("network", type);
	}

	/**
	 * Invalid URLs are ignored without an error event. params may be null, as openBrowser passes.
	 */
	public void openUrl(final String url, final Bundle params) {
		if (URLUtil.isValidUrl(url)) {
			final ImageSaveDialogHandler handler = new ImageSaveDialogHandler(this, params);
			final HttpRequest httpRequest = new HttpRequest(handler);
			httpRequest.sendRequest(url);
		}
	}

	@Override
	public void fireErrorEvent(String message, String action) {
		try {

			// JSONObject.quote escapes both strings so they are valid JavaScript string literals
			// inside the injected call.
			getWebView().injectJavaScript("window.mraidbridge.fireErrorEvent(" + JSONObject.quote(message) + ", " + JSONObject.quote(action) + ");");
		} catch (Exception e) {

		}
	}

	protected void setInitialState(ViewState initialState) {
		defaultState = initialState;
	}

	public void setPlacementType(PlacementType placementType) {
		this.placementType = placementType;
	}

	/**
	 * A key whose value has the wrong type throws, which skips every key checked after it.
	 */
	@Override
	public void setProperties(JSONObject properties) {

		try {

			// The properties object may contain any combination or all of the
			// settable properties,
			// so we'll ignore properties that are not in the message in order
			// to not incorrectly reset any properties we
			// intend to.

			if (properties.has("allowOrientationChange")) {
				allowOrientationChange = properties.getBoolean("allowOrientationChange");
			}

			if (properties.has("forceOrientation")) {
				forceOrientation = properties.getString("forceOrientation");
			}

		} catch (Exception e) {

		}

	}

	@Override
	public void setViewable(boolean viewable) {
		try {
			// INVISIBLE rather than GONE keeps the web view's space in the layout.
			getWebView().setVisibility(viewable ? View.VISIBLE : View.INVISIBLE);
			fireChangeEvent("viewable", viewable);
		} catch (Exception e) {

		}
	}

	/**
	 * Shows view at params' size and returns true when its size or content changed; resize uses
	 * that result to decide whether to go on. Interstitials only resize the view in place and
	 * always return false. Any failure is rethrown unchecked through sneakyThrow, so callers catch
	 * Exception.
	 */
	protected boolean attachContentView(final View view, final boolean modal, final RelativeLayout.LayoutParams params) {

		boolean isSizeChanged = false;
		try {

			if (getWebView() == null || view == null) {
				throw new Exception("Cannot initialize mraid content view");
			}
			if (getPlacementType().isInterstitial()) {

				if (view.getLayoutParams() == null) {
					view.setLayoutParams(params);
				}

				final LayoutParams viewParam = view.getLayoutParams();

				// The interstitial view is resized directly, and the posted runnable runs after
				// the next layout pass.
				viewParam.width = params.width;
				viewParam.height = params.height;
				view.requestLayout();
				view.post(new ContentLayoutRunnable(this));

			} else {

				if (rootLayout == null) {
					try {
						// getRootView reaches the window's decor, where the activity content frame
						// hangs under android.R.id.content.
						rootLayout = (FrameLayout) getWebView().getRootView().findViewById(android.R.id.content);
					} catch (Exception e) {

						throw e;
					}

					if (rootLayout == null) {
						throw new Exception("Cannot initialize mraid content view");
					}
				}

				view.setId(CONTENT_ID);

				// Only the first move out of the default state leaves a placeholder; a resized or
				// expanded ad is already out of its parent.
				if (getState().isDefault()) {
					wrapWithContainer();
				}

				RelativeLayout applicationLayout = (RelativeLayout) rootLayout.findViewById(ROOT_LAYOUT_ID);
				FrameLayout closeLayer = (FrameLayout) rootLayout.findViewById(CLOSE_LAYER_ID);

				View overlay = rootLayout.findViewById(OVERLAY_ID);

				if (applicationLayout == null) {
					applicationLayout = new RelativeLayout(getContext());
					applicationLayout.setId(ROOT_LAYOUT_ID);
				}

				// The overlay is added once; a later non-modal attach leaves an existing one in
				// place.
				if (modal && overlay == null) {
					applicationLayout.addView(createOverlay(getContext()), new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				}

				if (closeLayer == null) {

					closeLayer = new FrameLayout(getContext());
					closeLayer.setId(CLOSE_LAYER_ID);
				}

				View oldContent = closeLayer.findViewById(CONTENT_ID);
				if (oldContent != null) {
					// Replacing a different content view (for example, an expanded web view loaded
					// from a url) always counts as a size change.
					if (!oldContent.equals(view)) {
						closeLayer.removeView(oldContent);
						oldContent = null;

						isSizeChanged = true;
					}
				}

				if (oldContent == null) {
					closeLayer.addView(view, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				}

				// The close layer is detached here because it is re-added below, and addView fails
				// on a view that still has a parent.
				if (applicationLayout.findViewById(CLOSE_LAYER_ID) != null) {

					applicationLayout.removeView(closeLayer);
				}

				RelativeLayout.LayoutParams oldLayoutParam = (RelativeLayout.LayoutParams) closeLayer.getLayoutParams();

				// Counts as a size change when there were no earlier params, or when the width or
				// the height differs from them.
				if (oldLayoutParam == null || oldLayoutParam.width != params.width || oldLayoutParam.height != params.height) {
					isSizeChanged = true;
				}
				closeLayer.setLayoutParams(params);

				closeLayer.measure(params.width, params.height);
				closeLayer.requestLayout();
				closeLayer.postInvalidate();

				// Gives the content view a key listener, and requestFocus below lets it receive
				// key events.
				if (!getPlacementType().isInterstitial()) {
					setKeyListener(view);
				}

				applicationLayout.addView(closeLayer);

				// Keeps the close layer above the overlay, so the overlay only covers what lies
				// outside the ad.
				applicationLayout.bringChildToFront(closeLayer);
				applicationLayout.requestLayout();
				applicationLayout.postInvalidate();

				view.requestFocus();

				// The application layout is added to the content frame only once, with a
				// transparent background so the app stays visible around it.
				if (rootLayout.findViewById(ROOT_LAYOUT_ID) == null) {
					rootLayout.addView(applicationLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					rootLayout.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		} catch (Exception e) {
			throw MraidController.<RuntimeException>sneakyThrow(e);
		}

		return isSizeChanged;
	}

	/**
	 * Example at 320 dpi: 600 px * 160 / 320 = 300 dips, truncated.
	 */
	protected int toDips(int pixels) {
		return (int) (pixels * (160.0 / densityDpi));
	}

	public MraidWebView getWebView() {
		return webView;
	}

	protected void nativeCallComplete(String commandName) {
		try {
			getWebView().injectJavaScript("window.mraidbridge.nativeCallComplete(" + JSONObject.quote(commandName) + ");");
		} catch (Exception e) {

		}
	}

	/**
	 * Changes the state without notifying the page, unlike changeState.
	 */
	public void setState(ViewState state) {
		this.state = state;
	}

	@Override
	public synchronized void setExpandProperties(JSONObject properties) {
		expandProperties = properties;
		if (getPlacementType().isInterstitial()) {
			updateExpanded();
		}
	}

	@Override
	public void setCloseButtonVisible(boolean useCustomClose) {

		// useCustomClose leaves the button imageless but still clickable in the top-right corner.
		showCloseButton(!useCustomClose, Gravity.TOP | Gravity.RIGHT, false);

		if (getWebView() != null && getWebView().getOnCloseButtonStateChangeListener() != null) {
			getWebView().getOnCloseButtonStateChangeListener().onCloseButtonStateChanged(!useCustomClose);
		}
	}

	/**
	 * Closes a resized or expanded ad first so the layout and orientation are restored, then
	 * removes the web view from the shared trackers that the constructor added it to.
	 */
	public synchronized void restoreOrientation() {

		if (getState().isResized() || getState().isExpanded()) {
			close();
		}
		networkStateReceiver.removeView(getWebView());
		orientationListener.removeView(getWebView());

	}

	/**
	 * Tells the page the new orientation and sizes, then re-lays out the ad in its current state,
	 * because the max size and orientation-based swaps in createResizeLayoutParams may have
	 * changed.
	 */
	public void onOrientationChanged(int deviceOrientation) {

		fireChangeEvent("orientation", deviceOrientation);
		fireSizeEvents();

		if (state.isResized()) {
			resize();
		}

		if (state.isExpanded() || getPlacementType().isInterstitial()) {
			updateExpanded();
		}

		if (state.isDefault()) {
			fireChangeEvent("defaultPosition", getDefaultPosition());
			fireChangeEvent("currentPosition", getCurrentPosition());
		}

	}

	@Override
	public void loadUrl(String url) {
		getWebView().openUrl(url);
	}

	@Override
	public void changeState(ViewState newState) {
		fireChangeEvent("state", newState.toString());
		this.state = newState;
	}

	@Override
	public synchronized void setResizeProperties(JSONObject properties) {
		this.resizeProperties = properties;
	}

	/**
	 * With true, locks the activity to the orientation the device is in, then applies
	 * forceOrientation. For example, at 90 degrees with "portrait", LANDSCAPE becomes PORTRAIT.
	 * With false, the orientation captured at construction is restored. A non-Activity context
	 * makes the cast fail, so the error is logged and nothing is changed.
	 */
	public synchronized void setRequestedOrientation(boolean enableOrientation) {
		Context cx = getContext();

		try {
			Activity activity = (Activity) cx;
			if (enableOrientation) {
				int deviceOrientation = getWebView().getOrientation();
				// Angles outside 0, 90, -90 and 180 pass through unchanged as the requested value.
				int activityOrientation = deviceOrientation;

				switch (deviceOrientation) {
				case 90:
					activityOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					break;

				case -90:
					activityOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					break;

				case 180:
					activityOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
					break;

				case 0:
					activityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					break;

				}

				if (forceOrientation.equalsIgnoreCase("portrait")) {
					if (activityOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || activityOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {

						activityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					}

				} else if (forceOrientation.equalsIgnoreCase("landscape")) {
					if (activityOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || activityOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {

						activityOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					}
				}

				activity.setRequestedOrientation(activityOrientation);

				// When rotation is allowed the lock is replaced right away by UNSPECIFIED, so the
				// computed orientation only stays when allowOrientationChange is false.
				if (allowOrientationChange) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}

			} else {
				activity.setRequestedOrientation(initialOrientation);
			}

			if (orientationListener != null) {
				orientationListener.onOrientationChanged(getWebView().getOrientation());
			}

		} catch (ClassCastException e) {
			AdLogger.logError(TAG, "Unable to modify device orientation.", e);
		}
	}

	protected ViewState getDefaultState() {
		return defaultState;
	}

	@Override
	public void createCalendarEvent(JSONObject parameters) {
		// Expects dates such as 2000-01-01T10:00+0900, parsed with the device's configured locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", getWebView().getResources().getConfiguration().locale);

		TimeZone tz = dateFormat.getTimeZone();

		Date start = null;
		Date end = null;
		try {
			// getString throws on a missing key instead of returning null, so a missing start or
			// end falls into the catch below.
			String startText = parameters.getString("start");
			String endText = parameters.getString("end");
			if (startText != null) {
				start = dateFormat.parse(startText);
			} else {
				start = new Date();
			}
			if (endText != null) {
				end = dateFormat.parse(endText);
			} else {
				end = start;
			}
		} catch (Exception e) {

			// Any missing or unparsable date gives an event from now lasting one hour (3,600,000
			// ms).
			start = new Date();
			end = new Date(start.getTime() + (60 * 60 * 1000));
		}

		try {
			// Writes the resolved epoch milliseconds back into the caller's object, and the intent
			// extras below read them from it.
			parameters.put("start", start.getTime());
			parameters.put("end", end.getTime());
			parameters.put("timezone", tz.getDisplayName());
		} catch (final JSONException e) {

		}

		final Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setData(Uri.parse("content://com.android.calendar"));
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("hasAlarm", 1);

		try {
			if (parameters.has("description")) {

				// The ad's description becomes the calendar title and its summary becomes the
				// calendar description.
				intent.putExtra("title", parameters.getString("description"));
			}

			if (parameters.has("summary")) {
				intent.putExtra("description", parameters.getString("summary"));
			}

			if (parameters.has("location")) {
				intent.putExtra("eventLocation", parameters.getString("location"));
			}

			intent.putExtra("beginTime", parameters.getLong("start"));
			intent.putExtra("endTime", parameters.getLong("end"));
		} catch (JSONException e) {

		}

		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Reports to the page when no app can handle the calendar intent.
			fireErrorEvent(e.toString(), "mraid.createCalendarEvent()");
		}
	}

	@Override
	public boolean isFeatureSupported(String feature) {
		return featureSupport.isSupported(MraidFeature.fromString(feature));
	}

	@Override
	public String getVersion() {

		return "2.0";
	}

	@Override
	public void openBrowser(String url) {
		if (URLUtil.isValidUrl(url)) {
			openUrl(url, null);
		}
	}

	@Override
	public ViewState getState() {
		return state;
	}

	@Override
	public void playVideo(String url) {

		if (URLUtil.isValidUrl(url)) {

			try {

				Intent intent = new Intent(Intent.ACTION_VIEW);

				if (intent != null) {
					intent.setDataAndType(Uri.parse(url), "video/*");

					// The intent is sent through an immutable PendingIntent. A cancelled send and
					// any error other than ActivityNotFoundException are dropped silently.
					PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

					try {
						pendingIntent.send();
					} catch (PendingIntent.CanceledException e) {

					}
				}

			} catch (ActivityNotFoundException e) {
				Toast.makeText(getContext(), "This device cannot handle video uri.", Toast.LENGTH_SHORT).show();
			} catch (Throwable e) {

			}
		}
	}

	@Override
	public void fireReadyEvent() {
		try {
			getWebView().injectJavaScript("window.mraidbridge.fireReadyEvent();");
		} catch (Exception e) {

		}
	}

	/**
	 * Sends the max size, which excludes the status bar, and the full screen size, both in dips.
	 */
	public synchronized void fireSizeEvents() {

		fireChangeEvent("maxSize", getMaxSize());
		fireChangeEvent("screenSize", getScreenSize());

	}

	/**
	 * Sends the page its first full set of properties in this order and fires ready last, so every
	 * value is already delivered when the page's ready handler runs.
	 */
	public void initialize() {

		fireSizeEvents();
		// The state is still LOADING here, so this call does not send the positions; the two lines
		// below send them.
		onOrientationChanged(getWebView().getOrientation());
		fireChangeEvent("defaultPosition", getDefaultPosition());
		fireChangeEvent("currentPosition", getCurrentPosition());
		fireSupportsEvent();
		setNetworkState(networkStateReceiver.getNetworkType());
		fireChangeEvent("placementType", placementType.toString());
		setViewable(true);
		changeState(defaultState);
		fireReadyEvent();
	}

	/**
	 * Builds one object with a boolean for each feature name and sends it as the supports
	 * property.
	 */
	protected void fireSupportsEvent() {
		JSONObject supportedFeatures = new JSONObject();

		try {

			for (MraidFeature f : MraidFeature.values()) {

				supportedFeatures.put(f.toString(), isFeatureSupported(f.toString()));

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}

		fireChangeEvent("supports", supportedFeatures);
	}

	@Override
	public PlacementType getPlacementType() {
		return placementType;
	}

	@Override
	public boolean isViewable() {
		return getWebView().getVisibility() == View.VISIBLE;
	}

	/**
	 * A default ad is hidden and becomes HIDDEN. A resized or expanded ad is moved back into its
	 * parent, gets its orientation restored, and returns to DEFAULT. The close listener runs in
	 * every case, even when a step threw.
	 */
	@Override
	public synchronized void close() {
		try {

			if (getState().isDefault()) {
				getWebView().setVisibility(View.INVISIBLE);
				changeState(ViewState.HIDDEN);

			}

			if (getState().isResized() || getState().isExpanded()) {

				restoreContentView();
				setRequestedOrientation(false);

				changeState(ViewState.DEFAULT);

			}

		} catch (Exception e) {

		}

		if (getWebView().getOnCloseListener() != null) {
			getWebView().getOnCloseListener().onClose();
		}
	}

	@Override
	public JSONObject getExpandProperties() {
		return expandProperties;
	}

	@Override
	public void expand() throws JSONException {
		if (getState().isExpanded()) {
			return;
		}

		JSONObject maxSize = getMaxSize();

		String url = null;
		int width = toPixels(maxSize.getInt("width"));
		int height = toPixels(maxSize.getInt("height"));

		boolean useCustomClose = false;

		JSONObject expandProperties = getExpandProperties();
		if (expandProperties != null) {
			try {

				if (expandProperties.has("url")) {
					url = expandProperties.getString("url");
				}

				if (expandProperties.has("width")) {

					// A width of 0 is replaced by the max width and written back, so getViewJson
					// later reports the real size. For example, max 360 dips becomes 720 px at
					// density 2.
					if (expandProperties.getInt("width") == 0) {
						expandProperties.put("width", maxSize.getInt("width"));
					}

					width = toPixels(expandProperties.getInt("width"));
				}

				if (expandProperties.has("height")) {

					if (expandProperties.getInt("height") == 0) {
						expandProperties.put("height", maxSize.getInt("height"));
					}

					height = toPixels(expandProperties.getInt("height"));
				}

				if (expandProperties.has("useCustomClose")) {
					useCustomClose = expandProperties.getBoolean("useCustomClose");
				}

			} catch (JSONException e) {

			}
		}

		setRequestedOrientation(true);

		MraidWebView currentWeb = getWebView();

		// A url means the expanded content is a separate web view that starts in EXPANDED state;
		// restoreContentView destroys it on close.
		if (url != null) {
			currentWeb = createWebView(getContext());
			currentWeb.getViewController().setInitialState(ViewState.EXPANDED);
			currentWeb.loadContent(url);
		}

		if (currentWeb == null) {
			fireErrorEvent("Cannot controlled ad area", "mraid.expand()");
			return;
		}

		RelativeLayout.LayoutParams params = createResizeLayoutParams(width, height);

		try {
			attachContentView(currentWeb, true, params);
		} catch (Exception e) {

			// A failed attach is reported to the page, but the close button, size and listener
			// steps still run.
			fireErrorEvent(e.toString(), "mraid.expand()");
		}

		setCloseButtonVisible(useCustomClose);

		// The size event goes to the controller of the web view that is shown, which is the new
		// one when a url was given.
		currentWeb.getViewController().setCurrentSize(params.width, params.height);

		if (getWebView().getOnExpandListener() != null) {
			getWebView().getOnExpandListener().onExpand();
		}

		if (!getPlacementType().isInterstitial()) {
			changeState(ViewState.EXPANDED);

		}

	}

	/**
	 * Reapplies the expand size to the web view already shown. The expand properties supply the
	 * size, falling back to the current measured size where a key is absent. It returns without
	 * effect when nothing is attached or no properties are set.
	 */
	protected void updateExpanded() {
		JSONObject expandProperties = getExpandProperties();
		JSONObject maxSize = getMaxSize();

		MraidWebView currentWeb = getWebView();

		if (!getPlacementType().isInterstitial()) {
			if (rootLayout == null) {
				return;
			}

			// For non-interstitials the shown content may be the separate web view from an expand
			// url, so it is looked up by its content ID.
			currentWeb = (MraidWebView) rootLayout.findViewById(CONTENT_ID);
		}

		if (expandProperties == null || currentWeb == null) {
			return;
		}

		try {

			int currentWidth = currentWeb.getMeasuredWidth();
			int currentHeight = currentWeb.getMeasuredHeight();

			int width = expandProperties.has("width") ? toPixels(expandProperties.getInt("width")) : currentWidth;
			int height = expandProperties.has("height") ? toPixels(expandProperties.getInt("height")) : currentHeight;

			RelativeLayout.LayoutParams params = createResizeLayoutParams(width, height);

			attachContentView(currentWeb, true, params);

			currentWeb.getViewController().setCurrentSize(params.width, params.height);
		} catch (Exception e) {

			fireErrorEvent(e.toString(), "mraid.expand()");
		}

	}

	@Override
	public JSONObject getResizeProperties() {
		return resizeProperties;
	}

	@Override
	public synchronized void resize() {
		if (!state.isDefault() && !state.isResized()) {
			return;
		}

		JSONObject resizeProperties = getResizeProperties();
		JSONObject defaultPosition = getDefaultPosition();
		JSONObject maxSize = getMaxSize();

		try {
			if (resizeProperties.has("width") && resizeProperties.has("height")) {
				int adjustWidth = toPixels(resizeProperties.getInt("width"));
				int adjustHeight = toPixels(resizeProperties.getInt("height"));

				if (adjustWidth < 0) {
					adjustWidth = 0;
				}

				if (adjustHeight < 0) {
					adjustHeight = 0;
				}

				// Close positions use a vertical-horizontal form. For example, "bottom-left" gives
				// BOTTOM|LEFT. A value without a dash, such as "center", keeps Gravity.CENTER.
				String closePosition = resizeProperties.has("customClosePosition") ? resizeProperties.getString("customClosePosition") : "top-right";
				int gravity = Gravity.CENTER;

				String[] orientations = closePosition.split("-");
				if (orientations.length == 2) {

					gravity = orientations[0].equalsIgnoreCase("top") ? Gravity.TOP : orientations[0].equalsIgnoreCase("bottom") ? Gravity.BOTTOM : Gravity.CENTER_HORIZONTAL;
					gravity |= orientations[1].equalsIgnoreCase("left") ? Gravity.LEFT : orientations[1].equalsIgnoreCase("right") ? Gravity.RIGHT : orientations[1].equalsIgnoreCase("center") ? Gravity.CENTER_HORIZONTAL : 0;
				}

				int adjustedX = resizeProperties.has("offsetX") ? toPixels(resizeProperties.getInt("offsetX")) : 0;
				int adjustedY = resizeProperties.has("offsetY") ? toPixels(resizeProperties.getInt("offsetY")) : 0;

				boolean allowOffscreen = resizeProperties.has("allowOffscreen") ? resizeProperties.getBoolean("allowOffscreen") : true;

				// Offsets are relative to the inline ad's position, which getDefaultPosition reads
				// from the placeholder once the ad has left its parent.
				int left = adjustedX + toPixels(defaultPosition.getInt("x"));
				int top = adjustedY + toPixels(defaultPosition.getInt("y"));

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adjustWidth, adjustHeight);
				params.leftMargin = left;
				params.topMargin = top;
				int alignRule = 0;

				// Keeps the ad inside the max size. Example at density 2 with max width 360 dips
				// (720 px): a left of 600 px and a width of 300 px give an overflow of 180, so
				// left becomes 420.
				if (!allowOffscreen) {

					int rightOffset = (params.leftMargin + adjustWidth) - toPixels(maxSize.getInt("width"));

					if (rightOffset > 0) {
						params.leftMargin -= rightOffset;
					}

					if (params.leftMargin < 0) {
						params.leftMargin = 0;
					}
					int bottomOffset = (params.topMargin + adjustHeight) - toPixels(maxSize.getInt("height"));

					if (bottomOffset > 0) {
						params.topMargin -= bottomOffset;
					}

					if (params.topMargin < 0) {
						params.topMargin = 0;
					}

					// When the ad is taller than the max height, it is pinned by the vertical part
					// of the close position so the close button stays on screen.
					if (adjustHeight > toPixels(maxSize.getInt("height"))) {
						if (closePosition.contains("top-")) {
							params.topMargin = 0;
						} else if (closePosition.contains("bottom-")) {
							params.topMargin = toPixels(maxSize.getInt("height")) - adjustHeight;
						} else if (closePosition.compareTo("center") == 0) {
							alignRule = RelativeLayout.CENTER_IN_PARENT;
						}
					}

					if (adjustWidth > toPixels(maxSize.getInt("width"))) {
						if (closePosition.contains("-left")) {
							params.leftMargin = 0;
						} else if (closePosition.contains("-right")) {
							params.leftMargin = toPixels(maxSize.getInt("width")) - adjustWidth;
						} else if (closePosition.contains("-center")) {
							alignRule = RelativeLayout.CENTER_HORIZONTAL;
						}
					}

					if (alignRule != 0) {
						params.addRule(alignRule);
					}
				}

				boolean isModal = resizeProperties.has("isModal") ? resizeProperties.getBoolean("isModal") : false;

				// Later steps run only when the size or content changed. Repeating the same resize
				// on the same content stops here without updating the button or state.
				if (attachContentView(getWebView(), isModal, params)) {
					showCloseButton(false, gravity, true);

					// adjustWidth and adjustHeight are pixels here; setCurrentSize converts them
					// to dips.
					setCurrentSize(adjustWidth, adjustHeight);

					if (getWebView().getOnResizeListener() != null) {
						getWebView().getOnResizeListener().onResize();
					}

					changeState(ViewState.RESIZED);
				}
			} else {
				fireErrorEvent("width and height must be needed", "mraid.resize()");
			}
		} catch (Exception e) {

			fireErrorEvent(e.toString(), "mraid.resize()");
		}

	}

	@Override
	public synchronized JSONObject getCurrentPosition() {
		return getViewJson(getWebView());
	}

	@Override
	public synchronized JSONObject getMaxSize() {
		final DisplayMetrics metrics = new DisplayMetrics();
		getDisplay().getMetrics(metrics);

		final int widthPixels = metrics.widthPixels;
		final int heightPixels = metrics.heightPixels;

		JSONObject json = new JSONObject();

		try {
			json.put("width", toDips(widthPixels));
			// The status bar height is removed from the height only, so the max size is the area
			// below the status bar, in dips.
			json.put("height", toDips(heightPixels - getStatusBarHeight(getContext())));
		} catch (JSONException e) {

		}

		return json;
	}

	@Override
	public synchronized JSONObject getDefaultPosition() {
		ViewGroup currentWeb = getWebView();
		FrameLayout container = null;

		// Once the ad has left its parent, the placeholder container marks where the inline ad
		// was, so its frame is reported instead.
		if (rootLayout != null && !getState().isDefault()) {

			container = (FrameLayout) rootLayout.findViewById(CONTAINER_ID);
			if (container != null)
				currentWeb = container;
		}

		return currentWeb == null ? null : getViewJson(currentWeb);

	}

	@Override
	public JSONObject getScreenSize() {

		final DisplayMetrics metrics = new DisplayMetrics();
		getDisplay().getMetrics(metrics);

		final JSONObject result = new JSONObject();

		try {

			result.put("width", toDips(metrics.widthPixels));
			result.put("height", toDips(metrics.heightPixels));

		} catch (JSONException e) {

		}

		return result;
	}

	/**
	 * Undoes attachContentView and wrapWithContainer. It removes the button and layers, destroys a
	 * separate expanded web view, and puts the original web view back at its recorded index with
	 * its parent's recorded height. Any exception stops the remaining steps silently.
	 */
	protected synchronized void restoreContentView() {
		try {
			if (rootLayout != null) {
				final FrameLayout closeLayer = (FrameLayout) rootLayout.findViewById(CLOSE_LAYER_ID);
				final RelativeLayout appLayout = (RelativeLayout) rootLayout.findViewById(ROOT_LAYOUT_ID);
				final FrameLayout container = (FrameLayout) rootLayout.findViewById(CONTAINER_ID);
				final MraidWebView currentWeb = (MraidWebView) rootLayout.findViewById(CONTENT_ID);

				removeCloseButton();
				if (closeLayer != null) {
					closeLayer.removeAllViews();
				}

				if (appLayout != null) {
					appLayout.removeAllViews();

					if (!currentWeb.equals(getWebView())) {
						currentWeb.destroy();
					}

					rootLayout.removeView(appLayout);
				}

				// Cleared so that the next attach looks up the content frame again.
				rootLayout = null;

				if (container != null) {
					final ViewGroup parent = (ViewGroup) container.getParent();

					final ViewGroup.LayoutParams parentparams = parent.getLayoutParams();
					parent.removeView(container);
					// originalIndex is where the container was inserted, so after removing the
					// container the web view takes back that exact slot.
					parent.addView(getWebView(), originalIndex, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					parentparams.height = originalHeight;

					getWebView().requestLayout();
					getWebView().invalidate();
					parent.requestLayout();
					parent.invalidate();
				}

			}

		} catch (Exception e) {

		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original exception object is thrown
		// unchanged; the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}

}
