/*
 * Shows the intro layout and sends one header request tagged with the device uid; openMain then
 * replaces this screen with the main one.
 */
package com.velvitia.face.parody;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvitia.base.network.HttpManager;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.ApiUrlBuilder;
import com.velvitia.face.parody.util.PerspectiveHelper;

/**
 * Splash screen: asks the server for the header, then opens the main screen whatever the answer.
 */
public class IntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		IntroDataCallback handler = new IntroDataCallback(this, null);
		handler.setUrl(ApiUrlBuilder.getUrl(ApiAction.GET_HEADER));
		HttpManager.send(this, handler, PerspectiveHelper.getDeviceUid());
	}

	void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the intro from the back stack, so pressing back on the main screen
		// does not return here.
		finish();
	}
}
