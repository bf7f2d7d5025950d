/*
 * Handles the reply to a page request for the user's uploads. parseJson copies each numbered item
 * from the flat JSON reply into the fragment's adapter and sets the footer text. It then clears
 * the fragment's loadingMore flag after a short delay through ResetLoadingTask. onComplete hides
 * the progress indicator and reports a missing reply or a nonzero result code as an alert.
 */
package com.velvitia.face.parody;

import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.resources.AlertHelper;

import org.json.JSONException;
import org.json.JSONObject;

class BoardListRequest extends ResponseHandler {

	final MyUploadFragment fragment;

	BoardListRequest(MyUploadFragment fragment, ResponseListener listener) {
		super(listener);

		this.fragment = fragment;
	}

	@Override
	public void parseJson(JSONObject resultObj) {
		try {
			// Server-side total across all pages; ListScrollListener compares it with the loaded
			// row count to decide whether another page exists.
			fragment.totalCount = resultObj.getInt("total_board_count");
			int itemCount = resultObj.getInt("total_count");

			// Keys carry the item index as a suffix, so a reply with total_count 2 holds uid_0,
			// uid_1, regdate_0 and so on; a missing key throws, ends the loop and keeps the items
			// already added.
			for (int i = 0; i < itemCount; ++i) {
				int uid = resultObj.getInt("uid_" + i);
				String regdate = resultObj.getString("regdate_" + i);
				String imgPath = resultObj.getString("imgpath_" + i);
				int likeCount = resultObj.getInt("like_" + i);
				int dislikeCount = resultObj.getInt("dislike_" + i);
				int downloadCount = resultObj.getInt("download_" + i);

				fragment.adapter.upsertItem(uid, imgPath, downloadCount, regdate, likeCount, dislikeCount);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The footer shows the loading text while the server holds more items than are loaded, and
		// the last-page text once the counts match.
		if (fragment.totalCount > fragment.adapter.getCount()) {
			fragment.setFooter(fragment.getResources().getString(R.string.loading), false);
		}
		else if (fragment.totalCount == fragment.adapter.getCount()) {
			fragment.setFooter(fragment.getResources().getString(R.string.last), false);
		}
		
		fragment.adapter.notifyDataSetChanged();
		// Until this task runs 400 ms later, loadingMore stays true, so ListScrollListener and
		// switchBoard ignore further page requests.
		fragment.listView.postDelayed(new ResetLoadingTask(this), 400);
	}

	@Override
	public void onComplete() {
		fragment.setLoading(false);

		if (result == null||resultString == null) {
			// No parsed reply, so no ResetLoadingTask was posted: the board takes requests again.
			fragment.loadingMore = false;
			AlertHelper.showAlert(fragment.getActivity(), R.drawable.ic_launcher, R.string.error, R.string.error_server_text);
			return;
		}

		// Result code 0 refreshes the list with whatever parseJson stored; any other code shows
		// the server's message text as the alert body.
		if (result.equals("0")) {
			//기존에 저장 되어 있던 값만으로 처리한다. 
			fragment.adapter.notifyDataSetChanged();
		} else {
			AlertHelper.showAlert(fragment.getActivity(), R.drawable.ic_launcher, R.string.error, resultString);
		}
	}
}
