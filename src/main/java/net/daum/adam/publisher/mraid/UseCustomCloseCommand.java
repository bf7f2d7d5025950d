/*
 * Reads the boolean useCustomClose from the command and passes it unchanged to
 * setCloseButtonVisible; a missing or non-boolean value is reported as a useCustomClose error
 * instead.
 */
package net.daum.adam.publisher.mraid;

import net.daum.adam.publisher.impl.AdLogger;

import org.json.JSONObject;

final class UseCustomCloseCommand implements MraidCommand {
    @Override
    public void execute(final JSONObject jsonObject,
            final MraidController controller) {
        AdLogger.d(MraidCommands.TAG, "[usecustomclose]");
        try {
            controller.setCloseButtonVisible(jsonObject
                    .getBoolean("useCustomClose"));
        } catch (final Exception e) {
            controller.fireErrorEvent(e.getMessage(), "useCustomClose");
        }
    }
}
