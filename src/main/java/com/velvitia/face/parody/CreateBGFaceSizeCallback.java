/*
 * Runs an action mode that nudges the face on the activity's surface. Item 0 calls dragFace with
 * -0.01 and item 1 with +0.01 as its second argument, and item 10 closes the mode.
 */
package com.velvitia.face.parody;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

final class CreateBGFaceSizeCallback implements ActionMode.Callback {

	/**
	 * The surface is read from this activity on each click, so whichever surface the activity
	 * holds at that moment is the one changed.
	 */
	final CreateBGActivity activity;
	
	CreateBGFaceSizeCallback(CreateBGActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Ids follow those added in onCreateActionMode; any other id has no effect but is still
		// reported as handled.
		switch(item.getItemId()) {
		case 0:
			activity.surface.dragFace(0, -0.01f);
			break;
		case 1:
			activity.surface.dragFace(0, 0.01f);
			break;
		case 10:
			mode.finish();
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.add(Menu.NONE, 0, Menu.NONE, "FaceUp").setIcon(R.drawable.icon40_facesize_up_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 1, Menu.NONE, "FaceDown").setIcon(R.drawable.icon40_facesize_down_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 10, Menu.NONE, "ok").setIcon(R.drawable.icon40_check_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}

	/**
	 * Returning false means the menu built in onCreateActionMode is never changed afterwards.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

}
