/*
 * Stores the JSON as expand properties and expands at once; a JSONException from expand is
 * reported as an mraid.expand() error.
 */
package net.daum.adam.publisher.mraid;

import org.json.JSONException;
import org.json.JSONObject;

final class SetLocationPropertiesCommand implements MraidCommand {
    @Override
    public void execute(final JSONObject jsonObject,
            final MraidController controller) {
        controller.setExpandProperties(jsonObject);
        try {
            controller.expand();
        } catch (final JSONException e) {
            controller.fireErrorEvent(e.getMessage(), "mraid.expand()");
        }
    }
}
