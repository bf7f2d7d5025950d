package com.velvitia.face.parody;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvitia.base.network.HttpManager;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.ApiUrlBuilder;
import com.velvitia.face.parody.util.PerspectiveHelper;

/**
 * Connects a Google account to the app's server: the user picks an account, its auth token gives
 * the account's email (LoginEmailCallback), and CONNECT with both gives the server's user id
 * (LoginConnectCallback), which ends this screen with RESULT_OK. What it learns stays in the "auth"
 * preferences.
 */
public class LoginActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {

	static final String ACCOUNT_TYPE = "com.google";
	static final String AUTH_TOKEN_TYPE = "oauth2:https://www.googleapis.com/auth/userinfo.email";
	static final int REQUEST_AUTH = 1993;

	AuthPreferences tokenStore;
	int attempts = 0;
	private Account[] accounts;
	private Account account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		tokenStore = new AuthPreferences(this);
		findViewById(R.id.login_btn_connect).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		chooseAccount();
	}

	/**
	 * Lists the device's Google accounts; with none there is nothing to connect.
	 */
	void chooseAccount() {
		accounts = AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0) {
			cancelLogin();
			return;
		}
		String[] names = new String[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			names[i] = accounts[i].name;
		}
		new AlertDialog.Builder(this).setTitle(R.string.login_connection).setItems(names, this)
			.setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		account = accounts[which];
		tokenStore.setUser(account.name);
		requestToken();
	}

	private void requestToken() {
		AccountManager.get(this).getAuthToken(account, AUTH_TOKEN_TYPE, null, this, new AuthTokenCallback(this), null);
	}

	/**
	 * The token is stored: the sign-in service tells whose it is.
	 */
	void requestEmail() {
		LoginEmailCallback handler = new LoginEmailCallback(this, null);
		handler.setUrl(ApiUrlBuilder.signInHost + "/oauth2/v1/userinfo");
		handler.addPostParam("access_token", tokenStore.getToken());
		HttpManager.send(this, handler, PerspectiveHelper.getDeviceUid());
	}

	void connectToServer() {
		LoginConnectCallback handler = new LoginConnectCallback(this, null);
		handler.setUrl(ApiUrlBuilder.getUrl(ApiAction.CONNECT));
		handler.addPostParam("email", tokenStore.getAuthUser());
		handler.addPostParam("token", tokenStore.getToken());
		HttpManager.send(this, handler, PerspectiveHelper.getDeviceUid());
	}

	void cancelLogin() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The user has answered the account's own screen: the token is asked for again.
		if (requestCode == REQUEST_AUTH) {
			if (resultCode == RESULT_OK) {
				requestToken();
			} else {
				cancelLogin();
			}
		}
	}
}
