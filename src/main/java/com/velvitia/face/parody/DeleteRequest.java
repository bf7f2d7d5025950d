package com.velvitia.face.parody;

import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.resources.AlertHelper;

import org.json.JSONObject;

/**
 * parseJson does nothing; the outcome is decided in onComplete by the result code.
 */
class DeleteRequest extends ResponseHandler {

	final MyUploadFragment fragment;

	DeleteRequest(MyUploadFragment fragment, ResponseListener listener) {
		super(listener);

		this.fragment = fragment;
	}

	@Override
	public void parseJson(JSONObject resultObj) {
	}

	@Override
	public void onComplete() {
		fragment.setLoading(false);

		// Code "0" counts as deleted, and dismissing the alert reloads page 1. A null or any other
		// code shows a server error.
		if (result != null && result.equals("0")) {
			//개시물 삭제을 알려줌
			AlertHelper.showAlert(fragment.getActivity(), R.drawable.ic_launcher, R.string.delete, R.string.deleted, new ReloadAfterDeleteListener(this));
			return;
		} else {
			//개시물 삭제에 실패하였다는 메시지를 보임
			AlertHelper.showAlert(fragment.getActivity(), R.drawable.ic_launcher, R.string.error, R.string.server_error);
		}
	}
}
