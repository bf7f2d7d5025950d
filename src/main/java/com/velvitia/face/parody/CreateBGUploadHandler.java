/*
 * Reads the server's reply to a background upload: it clears the activity's uploading flag, then
 * picks an alert or a login prompt from the result code.
 */
package com.velvitia.face.parody;

import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.resources.AlertHelper;
import com.velvitia.face.parody.util.LoginHelper;

import org.json.JSONObject;

class CreateBGUploadHandler extends ResponseHandler {
	
	final CreateBGActivity activity;

	CreateBGUploadHandler(CreateBGActivity activity , ResponseListener listener) {
		super(listener);
		this.activity = activity;
	}

    @Override
    public void parseJson(JSONObject resultObj) {}

	@Override
	public void onComplete() {
		activity.uploading = false;
		// A missing result or body gets the same server-error alert as an unknown code.
		if (result != null && resultString != null) {
			// "0" shows the completion alert whose listener passes the saved data on; "1" starts a
			// login with the activity as callback.
			if (result.equals("0")) {
				AlertHelper.showAlert(activity,
						R.drawable.ic_launcher,
						R.string.createbg_share_title,
						R.string.createbg_share_complete,
						new ShareCompleteListener(this));
			} else if (result.equals("1")) {
				LoginHelper.loginWithCallback(activity, CreateBGActivity.REQUEST_CONNECT, activity);
			} else {
				AlertHelper.showAlert(activity,
						R.drawable.ic_launcher,
						R.string.server_error,
						R.string.try_later);
			}
		} else {
			AlertHelper.showAlert(activity,
					R.drawable.ic_launcher,
					R.string.server_error,
					R.string.try_later);
		}
	}

}
