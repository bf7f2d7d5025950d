/*
 * Handles the server reply for one background's image info. parseJson copies the fields into the
 * fragment's current result. onComplete then checks the status: 0 with complete info starts the
 * image download, 0 with incomplete info shows a file error, 1 sends the user to login with
 * REQUEST_REFRESH, and anything else shows the server's message.
 */
package com.velvitia.face.parody;

import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.resources.AlertHelper;
import com.velvitia.base.resources.AppLog;
import com.velvitia.face.parody.util.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ImageInfoRequest extends ResponseHandler {
	final BackgroundSelFragment fragment;

	ImageInfoRequest(BackgroundSelFragment target, ResponseListener listener) {
		super(listener);
		fragment = target;
	}

	@Override
	public void parseJson(JSONObject data) {
		// The image info is kept in the LoginResult fields named by its keys, path_full in pathFull.
		try {
			// A missing key stops parsing at that field, so the later fields keep the values left
			// by current.reset().
			fragment.current.uid = data.getInt("uid");
			fragment.current.path = data.getString("path");
			fragment.current.data = data.getString("data");
			fragment.current.matrix = data.getString("matrix");
			fragment.current.persp = data.getString("persp");
			fragment.current.pathFull = data.getString("path_full");
			fragment.current.extra = data.getString("extra");

			AppLog.log("onDownLoad : path %s, data %s, matrix %s, persp %s, extra %s",
					fragment.current.path, fragment.current.data, fragment.current.matrix,
					fragment.current.persp, fragment.current.extra);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete() {
		// A missing status or body ends loading and shows a generic server error.
		if (result == null || resultString == null) {
			fragment.setLoading(false);
			AlertHelper.showAlert(fragment.getActivity(), R.drawable.ic_launcher, R.string.error,
					R.string.server_error);
			return;
		}
		if (result.equals("0")) {
			if (!fragment.current.isComplete()) {
				fragment.setLoading(false);
				fragment.showError();
			} else {
				// Loading stays on here; onPathReady turns it off when the download ends.
				fragment.downloadImage();
			}
		} else if (result.equals("1")) {
			fragment.setLoading(false);
			LoginHelper.loginWithCallback(fragment.getActivity(), BackSelActivity.REQUEST_REFRESH, fragment);
		} else {
			fragment.setLoading(false);
			AlertHelper.showAlert(fragment.getActivity(), R.drawable.ic_launcher, R.string.error,
					resultString);
		}
	}
}
