/*
 * Shows the signed-in user's uploaded images as a paged list with two tabs, background photos and
 * composite results. switchBoard is where loading starts: it sets the tab and page, marks
 * loadingMore and sends a BoardListRequest whose reply fills the UploadAdapter. ListScrollListener
 * calls it with the next page at the end of the list, and ResetLoadingTask clears loadingMore
 * afterward. A separate loading flag covers deletes. Login values read from AuthPreferences switch
 * between the connected and not-connected layouts.
 */
package com.velvitia.face.parody;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvitia.base.network.HttpManager;
import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.resources.AlertHelper;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.ApiUrlBuilder;
import com.velvitia.face.parody.a.BaseFragment;
import com.velvitia.face.parody.util.LoginHelper;
import com.velvitia.face.parody.util.PerspectiveHelper;

public class MyUploadFragment extends BaseFragment implements View.OnClickListener, ResponseListener
{
	/**
	 * Set when a delete starts and cleared when a delete or list reply completes; while true,
	 * switchBoard, the header buttons and the delete buttons do nothing.
	 */
	boolean loading = false;

	String userId = null;

	ListView listView = null;
	UploadAdapter adapter = null;

	/**
	 * Current page, starting at 1; ListScrollListener increments it before asking for the next
	 * page.
	 */
	int page = 1;
	int boardType = TYPE_RESULT;
	/**
	 * Server total for the current board, taken from total_board_count in each reply.
	 */
	int totalCount = 0;
	protected int pageSize = 5;
	protected int scrollPosition = 0;

	/**
	 * True from switchBoard until ResetLoadingTask runs, or until onComplete finds no reply;
	 * blocks overlapping page requests.
	 */
	protected boolean loadingMore = false;

	LinearLayout headerView = null;
	LinearLayout footerView = null;

	public static final int TYPE_BACKGROUND = 1;
	public static final int TYPE_RESULT = 2;

	/**
	 * 게시물 타입을 설정하고, 업로드한 사진 목록을 불러온다.
	 * 
	 * @param boardType - TYPE_BACKGROUND, TYPE_RESULT
	 * @param page - 1부터 시작. 페이지네이션
	 */
	void switchBoard(int boardType, int page)
	{
		// A call during any request is dropped, not queued, so a tab tap while a page loads has no
		// effect.
		if (loadingMore || loading)
			return;

		loadingMore = true;
		this.boardType = boardType;
		this.page = page;

		// Tabs and footer are updated only when the view exists; the request is sent either way.
		// Both tabs are reset, then the chosen one is highlighted.
		if (getView() != null) {
			resetTab(R.id.funb_tv_s1);
			resetTab(R.id.funb_tv_s2);
			switch (this.boardType) {
			case TYPE_BACKGROUND:
				resetTab(R.id.funb_tv_s2);
				highlightTab(R.id.funb_tv_s1);
				break;
			case TYPE_RESULT:
				resetTab(R.id.funb_tv_s1);
				highlightTab(R.id.funb_tv_s2);
				break;
			}

			setFooter(getResources().getString(R.string.loading), true);
		}

		requestPage(page);
	}

	/**
	 * Starts page 1 only when all three stored login values exist, PerspectiveHelper.userId is
	 * positive and the adapter is empty. With stored values but no positive userId, it logs in
	 * again with this fragment as the callback, and result code 0 in onResult then loads page 1.
	 */
	private void loadIfLoggedIn(View v)
	{
		AuthPreferences authPrefs = new AuthPreferences(this.getActivity().getBaseContext()); // 유저 정보값 추출

		// 로컬 디비에서 유저 정보 초기화
		String userName = authPrefs.getUser();
		String token = authPrefs.getToken();
		userId = authPrefs.getAuthUser();

		// Any one missing value counts as logged out.
		if (userName==null || token==null || userId==null)
		{
			setConnectedView(v, false);
		}
		else
		{
			setConnectedView(v, true);
			if (PerspectiveHelper.userId > 0 ) {
				if (adapter != null && adapter.getCount() == 0) {
					switchBoard(boardType, 1);
				}
			}
			else{
				//현재 로그인 상태는 있지만, 서버 데이터는 아닌 상태인 것임.
				LoginHelper.loginWithCallback(getActivity(), MainActivity.REQUEST_LOGIN, this);
			}
		}
	}

	/**
	 * The two layouts are swapped only when the current visibility differs from the wanted state;
	 * a null view is ignored.
	 */
	private void setConnectedView(View v, boolean isConnected)
	{
		if (v == null)
			return;

		if(isConnected)
		{
			if (v.findViewById(R.id.mainmy_lin_notconnect).getVisibility()==View.VISIBLE)
			{
				v.findViewById(R.id.mainmy_lin_notconnect).setVisibility(View.GONE);
				v.findViewById(R.id.mainmy_lin_connect).setVisibility(View.VISIBLE);

			}
		}
		else
		{
			if (v.findViewById(R.id.mainmy_lin_notconnect).getVisibility()==View.GONE)
			{
				v.findViewById(R.id.mainmy_lin_notconnect).setVisibility(View.VISIBLE);
				v.findViewById(R.id.mainmy_lin_connect).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Does nothing until onCreateView has created the footer.
	 */
	void setFooter(String msg, boolean loading)
	{
		if (footerView != null) {
			((TextView) footerView.findViewById(R.id.footer_tv_name)).setText(msg);
			if (loading) {
				footerView.findViewById(R.id.footer_pb_loading).setVisibility(View.VISIBLE);
			}
			else {
				footerView.findViewById(R.id.footer_pb_loading).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The flag is mirrored in the activity's indeterminate progress indicator.
	 */
	void setLoading(boolean loading)
	{
		this.loading = loading;

		if (this.loading) {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		}
		else {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		}
	}

	/**
	 * Page 1 empties the adapter first, so a tab switch or reload starts from an empty list; the
	 * list is refreshed at once only if it had rows. A boardType other than the two constants
	 * sends no board_type.
	 */
	private void requestPage(int page)
	{
		if (page == 1) {
			int cnt = adapter.getCount();
			adapter.clearItems();
			if (cnt > 0)
				adapter.notifyDataSetChanged();
		}

		BoardListRequest boardListRequest = new BoardListRequest(this, null);
		boardListRequest.setUrl(ApiUrlBuilder.getUrl(ApiAction.GET_MYUPLOAD_LIST));
		switch (boardType)
		{
		case TYPE_BACKGROUND:
			boardListRequest.addPostParam("board_type", "background");
			break;
		case TYPE_RESULT:
			boardListRequest.addPostParam("board_type", "result");
			break;
		}
		boardListRequest.addPostParam("page", String.valueOf(page));

		// The reply comes back through BoardListRequest.parseJson and onComplete.
		HttpManager.send(getActivity(), boardListRequest, PerspectiveHelper.getDeviceUid());
	}

	/**
	 * Same login checks as loadIfLoggedIn, but it only switches the layout and never requests
	 * data.
	 */
	private void updateLoginState(View v)
	{
		AuthPreferences authPrefs = new AuthPreferences(this.getActivity().getBaseContext()); // 유저 정보값 추출

		// 로컬 디비에서 유저 정보 초기화
		String userName = authPrefs.getUser();
		String token = authPrefs.getToken();
		userId = authPrefs.getAuthUser();

		if (userName==null || token==null || userId==null)
		{
			setConnectedView(v, false);
		}
		else
		{
			setConnectedView(v, true);
		}
	}

	/**
	 * Tabs are looked up in headerView, so these helpers need onCreateView to have run.
	 */
	private void highlightTab(int resId)
	{
		TextView tv = (TextView) headerView.findViewById(resId);
		tv.setTextColor(Color.parseColor("#df477b"));
	}

	private void resetTab(int resId)
	{
		TextView tv = (TextView) headerView.findViewById(resId);
		tv.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Deletes from the board currently shown; DeleteRequest reports the outcome, and its alert
	 * reloads page 1 when dismissed.
	 */
	final void deleteUpload(int uid)
	{
		DeleteRequest boardDeleteRequest = new DeleteRequest(this, null);
		boardDeleteRequest.setUrl(ApiUrlBuilder.getUrl(ApiAction.DELETE_MYUPLOAD));
		switch (boardType)
		{
		case TYPE_BACKGROUND:
			boardDeleteRequest.addPostParam("board_type", "background");
			break;
		case TYPE_RESULT:
			boardDeleteRequest.addPostParam("board_type", "result");
			break;
		}
		boardDeleteRequest.addPostParam("uid", String.valueOf(uid));

		HttpManager.send(getActivity(), boardDeleteRequest, PerspectiveHelper.getDeviceUid());
	}

	@Override
	public int onResult(int resultCode) {
		// Forwards with value 0 and an empty message.
		return onResult(resultCode, 0, "");
	}

	@Override
	public int onResult(int resultCode, int resultValue, String errMessage) {
		// Code 0 reloads page 1 of the current board, code 1 only refreshes the login layout, and
		// other codes are ignored; the return is 0 in every case.
		switch (resultCode)
		{
		case 0:
			switchBoard(boardType, 1);
			break;
		case 1:
			if (getView() != null) {
				updateLoginState(getView());
			}
			break;
		}

		return 0;
	}

	@Override
	public boolean isCancelable() {
		return false;
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void loadData() {
		switchBoard(boardType, 1);
	}

	@Override
	public void clearData() {
		if (getView() != null) {
			updateLoginState(getView());
		}
	}

	@Override
	public void onClick(View v) {
		// The busy flag blocks all three header buttons, disconnect included.
		if (loading)
			return;

		switch (v.getId())
		{
		case R.id.funb_tv_s1:	//배경 사진
			switchBoard(TYPE_BACKGROUND, 1);
			break;
		case R.id.funb_tv_s2:	//합성 결과
			switchBoard(TYPE_RESULT, 1);
			break;
		// Disconnect asks for confirmation first; OK logs out through DisconnectDialogListener.
		case R.id.funb_tv_s100:
			AlertHelper.showConfirm(getActivity()
					, R.drawable.ic_launcher
					, R.string.login_btn_disconnect
					, R.string.is_in_progress)
					.setPositiveButton(android.R.string.ok, new DisconnectDialogListener(this))
					.setNegativeButton(android.R.string.cancel, null)
					.create().show();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_mainmy, container, false);
		
		view.findViewById(R.id.mainmy_btn_connect).setOnClickListener(new LoginClickListener(this));

		// When the view is recreated, the existing adapter keeps its items and only rebinds to the
		// new context.
		if (adapter != null) {
			adapter.init(view.getContext());
		}
		else {
			adapter = new UploadAdapter(MyUploadFragment.this, view.getContext());
		}

		// The header holds the tab buttons and the footer holds the status text; both count as
		// list rows, which ListScrollListener subtracts.
		headerView = (LinearLayout) inflater.inflate(R.layout.list_header_myupload, null, false);
		footerView = (LinearLayout) inflater.inflate(R.layout.list_footer, null, false);
		headerView.findViewById(R.id.funb_tv_s1).setOnClickListener(this);
		headerView.findViewById(R.id.funb_tv_s2).setOnClickListener(this);
		headerView.findViewById(R.id.funb_tv_s100).setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.mainmy_listview);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(MyUploadFragment.this));

		// Runs last so the header tabs and footer exist when switchBoard updates them.
		loadIfLoggedIn(view);

		return view;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// 화면이 보이게 되면 로그인 상태를 갱신한다.
		if (menuVisible && getView() != null) {
				// Only the layout is refreshed here; the list is not reloaded.
				updateLoginState(getView());
		}

		super.setMenuVisibility(menuVisible);
	}

	
}
