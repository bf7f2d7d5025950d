/*
 * Drives an action mode with four face items and a confirm item: creating the mode adds the items,
 * and each click either passes a face index to the activity or ends the mode.
 */
package com.velvitia.face.parody;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

final class CreateBGFaceCallback implements ActionMode.Callback {
	
	final CreateBGActivity activity;
	
	CreateBGFaceCallback(CreateBGActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onActionItemClicked(ActionMode am, MenuItem menuItem) {
		// Ids 0 to 3 double as the face index given to setFaceResource, so they must match the ids
		// added in onCreateActionMode; id 10 closes the mode, and other ids are ignored but still
		// reported as handled.
		switch (menuItem.getItemId()) {
			case 0:
			case 1:
			case 2:
			case 3:
				activity.setFaceResource(menuItem.getItemId());
				break;
			case 10:
				am.finish();
				break;
		}
		return true;
	}
	
	@Override
	public boolean onCreateActionMode(ActionMode am, Menu menu) {
		menu.add(0, 0, 0, "Face0").setIcon(R.drawable.icon40_face)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 1, 0, "Face1").setIcon(R.drawable.icon40_facesam1)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 2, 0, "Face2").setIcon(R.drawable.icon40_facesam2)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 3, 0, "Face3").setIcon(R.drawable.icon40_facesam3)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add(0, 10, 0, "ok")
				.setIcon(R.drawable.icon40_check_white)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	
	@Override
	public void onDestroyActionMode(ActionMode am) {
		
	}
	
	@Override
	public boolean onPrepareActionMode(ActionMode am, Menu menu) {
		// False tells the action mode the menu needs no update, as the items are fixed at
		// creation.
		return false;
	}
	
}
