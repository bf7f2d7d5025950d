/*
 * Shows, in a grid, images fetched one server page at a time from the user list API. The first
 * time the fragment's menu becomes visible, page 1 is requested, or the request is deferred to
 * onCreateView if no view exists yet. loadPage sets loading, shows the spinner and sends a POST
 * through HttpManager with a UserListTask, which adds rows to imageAdapter and sets
 * totalBoardCount. PagingScrollListener then asks for later pages whenever loading is false.
 */
package com.velvitia.face.parody;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velvitia.base.network.HttpManager;
import com.velvitia.face.parody.a.BaseFragment;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.ApiUrlBuilder;
import com.velvitia.face.parody.util.PerspectiveHelper;

public class MainUserFragment extends BaseFragment {
	
	boolean initialized = false;
	boolean menuShown = false;
	boolean loadPending = false;
	
	GridView gridView = null;
	UserImageAdapter imageAdapter = null;
	
	/**
	 * 1-based page number; the scroll listener increments it before each further request.
	 */
	int page = 1;
	int totalBoardCount = 0;
	protected int pageSize = 5;
    protected int scrollOffset = 0;
    protected boolean loading = false;
	
	final void loadPage( int page ) {
		this.page = page;
    	
    	// Set before sending so the scroll listener cannot start a second request;
    	// HideProgressRunnable clears it.
    	loading = true;
    	getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
    	
    	UserListTask handler = new UserListTask(this, null);
		handler.setUrl(ApiUrlBuilder.getUrl(ApiAction.GET_USER_LIST));
		handler.addPostParam("board_type", "result");
		handler.addPostParam("page", String.valueOf(page));
		
		HttpManager.send(getActivity(), handler, PerspectiveHelper.getDeviceUid());
    }
    
    @Override
	public void loadData() {
    	// Empties the grid first, so page 1 replaces the old rows instead of adding to them.
    	imageAdapter.clear();
    	loadPage( 1 );
	}
	
	@Override
	public void clearData() {		
	}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
		    Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mainuser, container, false);
		
		imageAdapter = new UserImageAdapter(this, view.getContext());
		
		gridView = (GridView) view.findViewById(R.id.mainuser_gridview);
	    
		gridView.setCacheColorHint( Color.WHITE );
	    gridView.setOnScrollListener(new PagingScrollListener(this));
	    gridView.setAdapter(imageAdapter);
	    
	    // the first page was requested before the view existed
	    if( loadPending ) {
	    	loadPage( 1 );
	    }
	    
		return view;
  }
  
  @Override
	public void setMenuVisibility(boolean visible) {
		if( visible && !menuShown ) {
			menuShown = true;
			
			if( getView() == null ) {
				loadPending = true;
			} else {
				loadPage( 1 );
			}
		}
	
		super.setMenuVisibility(visible);
	}
}
