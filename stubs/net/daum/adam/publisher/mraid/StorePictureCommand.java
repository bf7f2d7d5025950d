// Stand-in (stubs/) for the ad SDK's missing storePicture command: hands the picture's uri and the
// command's string parameters (the save dialog's labels and messages) to MraidController.openUrl.
package net.daum.adam.publisher.mraid;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONObject;

final class StorePictureCommand implements MraidCommand {
    @Override
    public void execute(final JSONObject jsonObject,
            final MraidController controller) {
        // A missing uri key is reported as a storePicture error event.
        try {
            final String uri = jsonObject.getString("uri");
            final Bundle params = new Bundle();
            for (final Iterator<String> keys = jsonObject.keys(); keys.hasNext();) {
                final String key = keys.next();
                params.putString(key, jsonObject.getString(key));
            }
            controller.openUrl(uri, params);
        } catch (final Exception e) {
            controller.fireErrorEvent(e.getMessage(), "storePicture");
        }
    }
}
