/*
 * Loads the command's url through the controller; a missing url or any failure while loading is
 * reported as an open error with the exception message.
 */
package net.daum.adam.publisher.mraid;

import org.json.JSONObject;

final class OpenUrlCommand implements MraidCommand {
    @Override
    public void execute(final JSONObject jsonObject,
            final MraidController controller) {
        try {
            final String url = jsonObject.getString("url");
            controller.loadUrl(url);
        } catch (final Exception e) {
            controller.fireErrorEvent(e.getMessage(), "open");
        }
    }
}
