/*
 * Starts the login screen, or sends login and logout requests tagged with the device uid.
 * loginWithCallback lets LoginResponseTask decide the outcome: on success the callback gets 0,
 * otherwise the login screen opens with requestCode. logout clears the shared user fields and
 * stored auth before sending its request, and LogoutResponseTask reports 1 or shows an error.
 */
package com.velvitia.face.parody.util;

import android.app.Activity;
import android.content.Intent;

import com.velvitia.base.network.HttpManager;
import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.face.parody.AuthPreferences;
import com.velvitia.face.parody.LoginActivity;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.ApiUrlBuilder;

public class LoginHelper {

    public static void startLoginForResult(Activity activity, int requestCode) {
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(loginIntent, requestCode);
    }

    public static void loginWithCallback(Activity activity, int requestCode, final ResponseListener callback) {
        // callback is passed twice: once as the handler's listener and once as the task's own
        // result target.
        ResponseHandler handler = new LoginResponseTask(callback, activity, requestCode, callback);
        handler.setUrl(ApiUrlBuilder.getUrl(ApiAction.LOGIN));

        HttpManager.send(activity, handler, PerspectiveHelper.getDeviceUid());
    }

    public static void logout(Activity activity, final ResponseListener callback) {
        // Local state is cleared first, whatever the server answers.
        PerspectiveHelper.userEmail = "";
        PerspectiveHelper.userId = -1;

        AuthPreferences authPreferences = new AuthPreferences(activity.getBaseContext());
        authPreferences.setAuthUser(null);
        authPreferences.setToken(null);
        authPreferences.setUser(null);

        ResponseHandler handler = new LogoutResponseTask(callback, activity, callback);
        handler.setUrl(ApiUrlBuilder.getUrl(ApiAction.LOGOUT));

        HttpManager.send(activity, handler, PerspectiveHelper.getDeviceUid());
    }

}
