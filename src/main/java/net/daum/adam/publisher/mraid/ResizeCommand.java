/*
 * Handles a resize command by storing the JSON resize properties and then resizing, so the resize
 * uses the new values.
 */
package net.daum.adam.publisher.mraid;

import org.json.JSONObject;

final class ResizeCommand implements MraidCommand {

    @Override
    public void execute(final JSONObject jsonObject,
            final MraidController controller) {
        controller.setResizeProperties(jsonObject);
        controller.resize();
    }
}
