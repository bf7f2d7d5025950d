/*
 * Turns a login response into PerspectiveHelper.userId and userEmail. On completion it reports
 * success through callback, or falls back to the login screen.
 */
package com.velvitia.face.parody.util;

import android.app.Activity;

import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseTask extends ResponseHandler {
    private final Activity activity;
    private final int requestCode;
    private final ResponseListener callback;

    LoginResponseTask(final ResponseListener responseListener, final Activity activity, final int requestCode,
                      final ResponseListener callback) {

        super(responseListener);
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        // Reset first so that a response without duid, or a parse error, leaves userId at -1 and
        // counts as failure. A missing email keeps the previous userEmail.
        PerspectiveHelper.userId = -1;
        try {
            if (!jsonObject.isNull("duid")) {
                PerspectiveHelper.userId = jsonObject.getInt("duid");
            }
            if (!jsonObject.isNull("email")) {
                PerspectiveHelper.userEmail = jsonObject.getString("email");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        // result and resultString are inherited from ResponseHandler; success needs both, plus a
        // userId set by parseJson.
        if (result != null && resultString != null && PerspectiveHelper.userId != -1) {
            callback.onResult(0);
        } else {
            LoginHelper.startLoginForResult(activity, requestCode);
        }
    }
}
