/*
 * Handles the result of an account manager auth-token request for LoginActivity. If the result
 * bundle carries an intent, that intent is launched so the user can grant access. Otherwise the
 * returned token is stored in the activity's token store and the email lookup starts. Any
 * exception, such as one thrown by getResult or by the casts, cancels the login.
 */
package com.velvitia.face.parody;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;

class AuthTokenCallback implements AccountManagerCallback {
    final LoginActivity activity;

    AuthTokenCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(AccountManagerFuture future) {
        Bundle bundle;
        try {
            bundle = (Bundle) future.getResult();
            Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
            if (intent != null) {
                activity.startActivityForResult(intent, LoginActivity.REQUEST_AUTH);

            } else {
                String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                activity.tokenStore.setToken(token);

                activity.requestEmail();
            }
        } catch (Exception e) {
            activity.cancelLogin();
        }
    }
}
