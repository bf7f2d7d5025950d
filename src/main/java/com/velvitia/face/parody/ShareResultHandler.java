/*
 * Turns the share upload response into user feedback after clearing the busy state. The inherited
 * result code picks the outcome: "0" shows the share-complete alert, "1" starts a login that
 * reports back through REQUEST_CONNECT, and a null result, a null resultString or any other code
 * shows the server error alert.
 */
package com.velvitia.face.parody;

import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.resources.AlertHelper;
import com.velvitia.face.parody.util.LoginHelper;

import org.json.JSONObject;

class ShareResultHandler extends ResponseHandler {
	final ResultActivity activity;
	ShareResultHandler(ResultActivity activity, ResponseListener listener) {
		super(listener);
		this.activity = activity;
	}
	@Override
	public void onComplete() {
		activity.setProgressShown(false);
		// The null checks come first, so the equals calls below never run on a null result.
		if (result == null || resultString == null) {
			AlertHelper.showAlert(activity, R.drawable.ic_launcher, R.string.server_error, R.string.try_later);
		} else if (result.equals("0")){
			AlertHelper.showAlert(activity, R.drawable.ic_launcher, R.string.createbg_share_title, R.string.createbg_share_complete);
		} else if (result.equals("1")){
			// code "1" requires logging in again
			LoginHelper.loginWithCallback(activity, ResultActivity.REQUEST_CONNECT, activity);
		} else {
			AlertHelper.showAlert(activity, R.drawable.ic_launcher, R.string.server_error, R.string.try_later);
		}
	}
	@Override
	public void parseJson(JSONObject r) {
	}
}
