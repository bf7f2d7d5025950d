/*
 * Parses one page of the server's background list into the fragment's adapter and stores the total
 * count used for paging. Items arrive as indexed keys (uid_0, imgpath_0 and so on) up to
 * total_count, and are added by path with empty data strings. On status 0 the grid is redrawn and
 * pageLoading is cleared 400 ms later.
 */
package com.velvitia.face.parody;

import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.resources.AlertHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UserListRequest extends ResponseHandler {
	final BackgroundSelFragment fragment;

	UserListRequest(BackgroundSelFragment target, ResponseListener listener) {
		super(listener);
		fragment = target;
	}

	@Override
	public void parseJson(JSONObject data) {
		try {

			fragment.totalBoardCount = data.getInt("total_board_count");

			int total_count = data.getInt("total_count");

			// A missing indexed key ends the loop early, and the items added so far remain.
			for (int i = 0; i < total_count; i++) {
				int uid = data.getInt("uid_" + i);
				long regtime = data.getLong("regdate_" + i);
				String path_full = data.getString("imgpath_" + i);
				fragment.adapter.addItem(uid, path_full, "", "", "", "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete() {
		// Loading ends before the status check, so even a failed reply stops the spinner.
		fragment.setLoading(false);
		if (result == null || resultString == null) {
			AlertHelper.showAlert(fragment.getActivity(), R.drawable.ic_launcher, R.string.error,
					R.string.server_error);
			return;
		}
		if (result.equals("0")) {
			fragment.adapter.notifyDataSetChanged();
			fragment.gridView.postDelayed(new ResetLoadingRunnable(this), 400);
		}
	}

}
