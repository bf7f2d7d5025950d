// Stand-in (stubs/) for the ad SDK's missing MRAID bridge interface: what MraidController offers
// the creative.
package net.daum.adam.publisher.mraid;

import org.json.JSONException;
import org.json.JSONObject;

interface MraidBridge {
	void setCurrentSize(int width, int height);

	void fireErrorEvent(String message, String action);

	void setProperties(JSONObject properties);

	void setViewable(boolean viewable);

	void setExpandProperties(JSONObject properties);

	void setCloseButtonVisible(boolean useCustomClose);

	void loadUrl(String url);

	void changeState(ViewState state);

	void setResizeProperties(JSONObject properties);

	void createCalendarEvent(JSONObject parameters);

	boolean isFeatureSupported(String feature);

	String getVersion();

	void openBrowser(String url);

	ViewState getState();

	void playVideo(String url);

	void fireReadyEvent();

	PlacementType getPlacementType();

	boolean isViewable();

	void close();

	JSONObject getExpandProperties();

	void expand() throws JSONException;

	JSONObject getResizeProperties();

	void resize();

	JSONObject getCurrentPosition();

	JSONObject getMaxSize();

	JSONObject getDefaultPosition();

	JSONObject getScreenSize();
}
