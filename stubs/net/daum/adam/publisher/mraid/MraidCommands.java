// Stand-in (stubs/) for the ad SDK's missing MRAID command table: runs an
// mraid://<command>?<params> URL caught by MraidWebView.
package net.daum.adam.publisher.mraid;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

final class MraidCommands {
	static final String TAG = MraidCommands.class.getSimpleName();

	private static final Map<String, MraidCommand> COMMANDS = new TreeMap<String, MraidCommand>(String.CASE_INSENSITIVE_ORDER);

	static {
		COMMANDS.put("close", new CloseCommand());
		COMMANDS.put("open", new OpenUrlCommand());
		COMMANDS.put("resize", new ResizeCommand());
		COMMANDS.put("setResizeProperties", new SetResizePropertiesCommand());
		COMMANDS.put("setExpandProperties", new SetExpandPropertiesCommand());
		COMMANDS.put("setOrientationProperties", new SetOrientationPropertiesCommand());
		COMMANDS.put("useCustomClose", new UseCustomCloseCommand());
		COMMANDS.put("expand", new SetLocationPropertiesCommand());
		COMMANDS.put("storePicture", new StorePictureCommand());
	}

	/**
	 * The URL's host names the command and its query parameters become the command's JSON; the
	 * page then hears nativeCallComplete, so it can send its next command.
	 */
	static void execute(final Uri uri, final MraidController controller) {
		final String name = uri.getHost();
		final JSONObject params = new JSONObject();
		try {
			for (String key : uri.getQueryParameterNames()) {
				params.put(key, uri.getQueryParameter(key));
			}
		} catch (JSONException e) {
		}

		final MraidCommand command = name == null ? null : COMMANDS.get(name);
		if (command == null) {
			controller.fireErrorEvent("Unknown command", name);
		} else {
			command.execute(params, controller);
		}
		controller.nativeCallComplete(name);
	}
}
