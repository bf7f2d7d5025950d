/*
 * Only stores the JSON resize properties; no resize happens here.
 */
package net.daum.adam.publisher.mraid;

import org.json.JSONObject;

final class SetResizePropertiesCommand implements MraidCommand {

    @Override
    public void execute(final JSONObject jsonObject,
            final MraidController controller) {
        controller.setResizeProperties(jsonObject);
    }
}
