/*
 * Response handler for the logout request. It holds the activity for alerts and the callback to
 * notify, and reads the outcome from inherited fields, not from the JSON.
 */
package com.velvitia.face.parody.util;

import android.app.Activity;

import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.resources.AlertHelper;
import com.velvitia.face.parody.R;

import org.json.JSONObject;

class LogoutResponseTask extends ResponseHandler {
    private final Activity activity;
    private final ResponseListener callback;

    /**
     * responseListener goes to ResponseHandler; callback is kept separately and is the one
     * notified on success.
     */
    LogoutResponseTask(final ResponseListener responseListener, final Activity activity, ResponseListener callback) {

        super(responseListener);
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Nothing is read from the body; onComplete relies on result and resultString alone.
     */
    @Override
    public void parseJson(JSONObject jsonObject) {

    }

    @Override
    public void onComplete() {
        // Only result "0" counts as success; callback receives 1 for logout, otherwise an
        // error alert is shown.
        if (result != null && resultString != null && result.equals("0")) {
            callback.onResult(1);
        } else {
            AlertHelper.showAlert(activity, R.drawable.ic_launcher, R.string.error, R.string.error_server_text);
        }
    }
}
