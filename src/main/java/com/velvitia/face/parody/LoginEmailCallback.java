package com.velvitia.face.parody;

import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.network.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the email lookup in the login flow. parseJson counts the reply as a success
 * only when it has a non-null email, which it stores in the activity's token store. On success
 * onComplete moves on to connectToServer. Otherwise it chooses an account again while attempts is
 * below 1, and cancels the login after that. With attempts starting at 0, that allows one retry.
 */
class LoginEmailCallback extends ResponseHandler {
    final LoginActivity activity;

    LoginEmailCallback(LoginActivity activity, ResponseListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("email")) {
                String email = jsonObject.getString("email");
                activity.tokenStore.setAuthUser(email);
                // result and resultString are the base handler's fields that onComplete checks for
                // success; a reply without an email leaves them unset.
                result = "1";
                resultString = "Success";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        if (result != null && resultString != null) {
            activity.connectToServer();
        } else {
            if (activity.attempts < 1) {
                activity.attempts ++;
                activity.chooseAccount();
            } else {
                activity.cancelLogin();
            }
        }
    }
}
