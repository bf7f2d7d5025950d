/*
 * Fragment for one background tab. The local tab reads saved backgrounds from LocalHistoryDb,
 * while the hot and new tabs fetch pages of backgrounds from the server through UserListRequest. A
 * tap on a server item runs downloadImageInfo, then ImageInfoRequest fills current, then
 * ImageDownloadTask, then onPathReady opens FaceSelActivity with the downloaded file and the
 * item's data strings; a local tap opens it directly. The loading flag blocks taps and refreshes
 * during requests, and pageLoading blocks further page requests until UserListRequest clears it.
 */
package com.velvitia.face.parody;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.velvitia.base.network.HttpManager;
import com.velvitia.base.network.ResponseHandler;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.resources.AlertHelper;
import com.velvitia.base.resources.AppLog;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.ApiUrlBuilder;
import com.velvitia.base.widget.ExpandableGridView2;
import com.velvitia.face.parody.util.LoginResult;
import com.velvitia.face.parody.util.PerspectiveHelper;

/**
 * 로컬에 저장된 배경과 서버에서 받은 배경 목록을 탭별로 격자로 표시하는 fragment이다.
 */
public class BackgroundSelFragment extends SherlockFragment implements ResponseListener {
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
	public static final String ARG_SECTION_CONTEXT = "section_context";

	/**
	 * Tab modes match the pager position stored under ARG_SECTION_NUMBER: 0 local, 1 hot, 2 new.
	 */
	public static final int MODE_LOCAL = 0;
	public static final int MODE_HOT = MODE_LOCAL + 1;
	public static final int MODE_NEW = MODE_HOT + 1;

	ExpandableGridView2 gridView = null;
	BackgroundGridAdapter adapter = null;

	boolean loading = false;

	int section = 0;
	/**
	 * Current server page, counted from 1; GridScrollListener raises it before requesting the next
	 * page.
	 */
	int page = 1;
	/**
	 * Server total from total_board_count; more pages are requested only while the grid holds
	 * fewer items than this.
	 */
	int totalBoardCount = 0;

	protected int maxRetries = 5;
	protected int retryDelay = 0;

	protected boolean pageLoading = false;
	/**
	 * uid of the last server item requested, which retryDownload repeats.
	 */
	int selectedUid = 0;
	/**
	 * Retries made since the view was created; retryDownload allows two.
	 */
	int retryCount = 0;

	/**
	 * Image info of the selected server item. It is reset before each request and filled by
	 * ImageInfoRequest.
	 */
	LoginResult current = new LoginResult();

	public BackgroundSelFragment() {
	}

	/**
	 * Called when the image download ends; null means it failed or was cancelled.
	 */
	void onPathReady(String path) {
		// Ends the spinner started by downloadImageInfo, whatever the outcome.
		setLoading(false);
		if (path == null) {
			showError();
		} else {
			startFaceSelect(path, current.data, current.matrix, current.persp,
					current.extra);
		}
	}

	final void startFaceSelect(String resultPath, String data, String matrix, String perspArray,
			String extra) {
		AppLog.log("startFaceSelActivity : extra :%s", extra);
		Intent toFace = new Intent(getActivity().getBaseContext(), FaceSelActivity.class);
		toFace.putExtra("id_path", resultPath);
		toFace.putExtra("id_data", data);
		toFace.putExtra("id_matrix", matrix);
		toFace.putExtra("id_matrix_persp", perspArray);
		toFace.putExtra("id_extra_array", extra);
		startActivity(toFace);
	}

	/**
	 * Requests page 1 only when forced or when the grid is empty, so a tab that already has items
	 * keeps them.
	 */
	private void refreshOrLoad(boolean force) {
		if (force || adapter.getCount() <= 0)
			requestPage(1);
	}

	void showLongClickMenu(int index) {
		AlertDialog.Builder bldr = new AlertDialog.Builder(getActivity());
		bldr.setTitle(R.string.backsel_select_bg);
		bldr.setItems(R.array.bgsel_long_click_item, new ItemActionListener(this, index));
		bldr.setNegativeButton(android.R.string.cancel, null);
		bldr.create();
		bldr.show();
	}

	void setLoading(boolean show) {
		loading = show;
		if (loading) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		} else {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	/**
	 * Opens CreateBGActivity in edit mode for a local item, started from the host activity so the
	 * result arrives there under REQUEST_EDIT_RESULT.
	 */
	final void editItem(int position) {
		if (adapter != null) {
			BackgroundItem dt = (BackgroundItem) adapter.getItem(position);
			AppLog.log("localEdit extra %s", dt.extra_array);
			Intent edit = new Intent(getActivity(), CreateBGActivity.class);
			edit.putExtra("start_path", dt.path_full);
			edit.putExtra("edit_mode", 1);
			edit.putExtra("data_array", dt.data_array);
			edit.putExtra("matrix_array", dt.matrix_array);
			edit.putExtra("persp_array", dt.persp_array);
			edit.putExtra("extra_array", dt.extra_array);
			getActivity().startActivityForResult(edit, BackSelActivity.REQUEST_EDIT_RESULT);
		}
	}

	/**
	 * Deletes the history row by path before dropping the grid entry, so the item does not
	 * reappear on the next local load.
	 */
	final void deleteItem(int position) {
		if (adapter != null) {
			BackgroundItem dt = (BackgroundItem) adapter.getItem(position);
			LocalHistoryDb history = new LocalHistoryDb(getActivity().getApplicationContext());
			history.open();
			history.deleteHistory(dt.path_full);
			history.close();
			adapter.removeItem(position);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Page 1 restarts the list: the adapter is cleared, and the grid is notified only if it had
	 * items. Later pages are appended by UserListRequest. The hot tab adds otype popular; the new
	 * tab sends no ordering parameter.
	 */
	final void requestPage(int page) {
		setLoading(true);
		pageLoading = true;

		this.page = page;

		if (page == 1) {
			int count = adapter.getCount();
			adapter.clearItems();
			if (count > 0)
				adapter.notifyDataSetChanged();
		}

		ResponseHandler handler = new UserListRequest(BackgroundSelFragment.this, null);
		handler.setUrl(ApiUrlBuilder.getUrl(ApiAction.GET_USER_LIST));
		handler.addPostParam("board_type", "background");
		handler.addPostParam("page", String.valueOf(page));

		if (section == MODE_HOT) {
			handler.addPostParam("otype", "popular");
		}
		HttpManager.send(getActivity(), handler, PerspectiveHelper.getDeviceUid());

	}

	private void loadByMode() {
		switch (section) {
		case MODE_HOT:
		case MODE_NEW:
			refreshOrLoad(false);
			break;
		case MODE_LOCAL:
			loadLocalDb();
			break;
		}
	}

	/**
	 * Clears the previous info and remembers the uid so a retry can repeat the same request.
	 */
	final void downloadImageInfo(int uid) {
		current.reset();
		selectedUid = uid;

		setLoading(true);

		ResponseHandler h = new ImageInfoRequest(BackgroundSelFragment.this, null);
		h.setUrl(ApiUrlBuilder.getUrl(ApiAction.DOWNLOAD_IMAGE_INFO));
		h.addPostParam("uid", String.valueOf(uid));
		h.addPostParam("board_type", "background");
		HttpManager.send(getActivity(), h, PerspectiveHelper.getDeviceUid());
	}

	/**
	 * Runs once ImageInfoRequest has filled current, which the task reads for path and pathFull.
	 */
	final void downloadImage() {
		ImageDownloadTask task = new ImageDownloadTask(BackgroundSelFragment.this);
		task.execute(new LoginResult[] { current });
	}

	final void showError() {
		AlertHelper.showAlert(getActivity(), R.drawable.ic_launcher, R.string.error,
				R.string.error_file);
	}

	/**
	 * Loads only when the grid is empty and the application context is set. Columns 1 and 3 to 6
	 * of each row become the item's path and data strings, appended in cursor order; rows with an
	 * empty path are skipped.
	 */
	private void loadLocalDb() {
		if (PerspectiveHelper.appContext != null && adapter.getCount() <= 0) {
			LocalHistoryDb history = new LocalHistoryDb(PerspectiveHelper.appContext);
			history.open();
			Cursor c = history.getHistory(0);
			// An empty history returns early without notifying the grid.
			if (c.getCount() == 0) {
				c.close();
				history.close();
				return;
			}
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				long dbId = c.getLong(0);
				String path_full = c.getString(1);
				long result_id = c.getLong(2);
				String data_array = c.getString(3);
				String matrix_array = c.getString(4);
				String persp_array = c.getString(5);
				String extra_array = c.getString(6);

				if (path_full != null && path_full.length() > 0) {
					// Local items carry uid 0 because only their path identifies them.
					adapter.addItem(0, path_full, data_array, matrix_array, persp_array, extra_array);
				}
				c.moveToNext();
			}

			c.close();
			history.close();
			adapter.notifyDataSetChanged();
		}
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public int onResult(int event_status) {
		return onResult(event_status, 0, "");
	}

	/**
	 * Status 0, which the one-argument form also passes, triggers retryDownload; other statuses
	 * are ignored, and 0 is always returned.
	 */
	@Override
	public int onResult(int event_status, int int_val, String str_val) {

		switch (event_status) {
		case 0:
			retryDownload();
			break;
		}

		return 0;
	}

	public void addItem(int uid, String path_full, String data_array, String matrix_array,
			String persp_array, String extra_array, boolean head) {
		if (adapter != null) {
			adapter.upsertItem(uid, path_full, data_array, matrix_array, persp_array, extra_array,
					head);
		}
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	@Override
	public Context getContext() {
		return null;
	}

	/**
	 * Only the local tab redraws; server tabs are left unchanged.
	 */
	public void refreshVisible() {
		switch (section) {
		case MODE_HOT:
		case MODE_NEW:
			break;
		case MODE_LOCAL:
			refreshAdapter();
			break;
		}
	}

	/**
	 * Only server tabs retry, at most twice per view, and only after an item was selected. For
	 * example, with selectedUid 42 and retryCount 1, a call raises the count to 2 and requests uid
	 * 42 again, and the next call does nothing.
	 */
	public void retryDownload() {
		switch (section) {
		case MODE_HOT:
		case MODE_NEW:
			if (retryCount < 2) {
				retryCount++;
				if (selectedUid > 0)
					downloadImageInfo(selectedUid);
			}
			break;

		}

	}

	/**
	 * Ignored while a request runs. Both branches clear the adapter first; for server tabs,
	 * requestPage then sees a count of 0 and skips notifying, so the grid is next notified when
	 * the new page arrives.
	 */
	public void refreshData() {
		if (loading)
			return;
		switch (section) {
		case MODE_HOT:
		case MODE_NEW:
			adapter.clearItems();
			refreshOrLoad(true);
			break;
		case MODE_LOCAL:
			adapter.clearItems();
			loadLocalDb();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_backsel, container, false);
		// The tab mode is the argument set by BackselPagerAdapter.
		section = getArguments().getInt(ARG_SECTION_NUMBER);

		// An adapter kept from an earlier view only gets the new context, so its items survive
		// view recreation.
		if (adapter != null) {
			adapter.setContext(rootView.getContext());
		} else
			adapter = new BackgroundGridAdapter(this, rootView.getContext());
		gridView = (ExpandableGridView2) rootView.findViewById(R.id.frag_back_sel);
		gridView.setAdapter(adapter);
		// Only the local tab offers the edit and delete menu on long press.
		if (section == MODE_LOCAL) {
			gridView.setLongClickable(true);
			gridView.setOnItemLongClickListener(new GridLongClickListener(this));
		}

		gridView.setOnItemClickListener(new GridItemClickListener(this));
		gridView.setOnScrollListener(new GridScrollListener(this));
		// Each new view starts with a fresh retry allowance before loading.
		retryCount = 0;
		loadByMode();
		return rootView;
	}

}
