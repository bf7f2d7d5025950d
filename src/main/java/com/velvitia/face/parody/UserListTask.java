/*
 * Parses one page of the user list into the grid. A response with total_count 2 is read as uid_0,
 * regdate_0 and imgpath_0, then the same keys ending in _1. A missing or mistyped key throws
 * JSONException, which is logged and ends the loop, while items already added stay in place.
 */
package com.velvitia.face.parody;

import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.network.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class UserListTask extends ResponseHandler {
	final MainUserFragment userFragment;

	UserListTask(MainUserFragment frag, ResponseListener listener) {
		super(listener);
		userFragment = frag;
	}

	@Override
	public void parseJson( JSONObject json) {
		try {
			userFragment.totalBoardCount = json.getInt("total_board_count");
			
			int pageTotalCount = json.getInt("total_count");
			for(int i = 0; i < pageTotalCount; i++) {
				int uid = json.getInt("uid_" + i);
				long regtime = json.getLong("regdate_" + i);
				String imgpath = json.getString("imgpath_" + i);
				
				userFragment.imageAdapter.addItem(imgpath, regtime, uid);
			}
      
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public void onComplete() {		
		userFragment.imageAdapter.notifyDataSetChanged();
		
		// Hides the spinner and clears loading 400 ms later, so no further page is requested
		// before then.
		userFragment.gridView.postDelayed(new HideProgressRunnable(this), 400);
	}

}
