/*
 * Handles a close command by calling the controller's close; the JSON is not read.
 */
package net.daum.adam.publisher.mraid;

import org.json.JSONObject;

final class CloseCommand implements MraidCommand {
    @Override
    public void execute(final JSONObject jsonObject,
            final MraidController controller) {
        controller.close();
    }
}
