// Stand-in (stubs/) for the ad SDK's missing MRAID command interface.
package net.daum.adam.publisher.mraid;

import org.json.JSONObject;

interface MraidCommand {
	void execute(JSONObject params, MraidController controller);
}
