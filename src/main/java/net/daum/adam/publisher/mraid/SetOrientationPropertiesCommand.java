/*
 * Logs the command, stores the JSON through setProperties, then calls setRequestedOrientation with
 * true.
 */
package net.daum.adam.publisher.mraid;

import net.daum.adam.publisher.impl.AdLogger;

import org.json.JSONObject;

final class SetOrientationPropertiesCommand implements MraidCommand {
    @Override
    public void execute(final JSONObject jsonObject,
            final MraidController controller) {
        AdLogger.d(MraidCommands.TAG, "[setOrientationProperties]");
        controller.setProperties(jsonObject);
        controller.setRequestedOrientation(true);
    }
}
