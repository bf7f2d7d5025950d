package com.velvitia.face.parody;

import android.app.Activity;

import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.resources.AlertHelper;
import com.velvitia.face.parody.util.PerspectiveHelper;

import org.json.JSONObject;

/**
 * On success resultString holds the numeric user id. Otherwise an alert lets the user leave the
 * login.
 */
class LoginConnectCallback extends ResponseHandler {
    final LoginActivity activity;

    LoginConnectCallback(LoginActivity activity, ResponseListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
    }

    @Override
    public void onComplete() {
        if (result != null && resultString != null) {
            // Integer.valueOf throws NumberFormatException if resultString is not a decimal
            // integer.
            PerspectiveHelper.userId = Integer.valueOf(resultString);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // The alert's button cancels the login through CancelLoginListener. It does not resend
            // anything.
            AlertHelper.showAlert(activity, R.drawable.ic_launcher,
                    R.string.server_error, R.string.try_later,
                    new CancelLoginListener(this));
        }
    }
}
