// Stand-in (stubs/) for the ad SDK's missing MRAID phone and SMS actions interface.
package net.daum.adam.publisher.mraid;

import org.json.JSONObject;

interface MraidActions {
	void openSms(JSONObject params);

	void makeCall(String url);
}
