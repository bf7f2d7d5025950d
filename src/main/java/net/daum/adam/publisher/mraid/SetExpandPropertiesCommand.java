/*
 * Logs the command and hands the JSON to the controller as expand properties; no expand happens
 * here.
 */
package net.daum.adam.publisher.mraid;

import net.daum.adam.publisher.impl.AdLogger;

import org.json.JSONObject;

final class SetExpandPropertiesCommand implements MraidCommand {

    @Override
    public void execute(final JSONObject jsonObject,
            final MraidController controller) {
        AdLogger.d(MraidCommands.TAG, "[setExpandProperties]");
        controller.setExpandProperties(jsonObject);
    }

}
