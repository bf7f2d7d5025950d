/*
 * Builds a contextual action bar for ResultActivity with two face-size buttons (ids Menu.FIRST and
 * Menu.FIRST + 1) and an ok button (id 10). Each size tap marks the activity busy and runs a
 * FilterApplyTask in mode 1. That task calls surface.moveFace with the offsets off the UI thread
 * and then reports to activity.onEditDone. Ok ends the mode, and ending it hides the activity's
 * panels.
 */
package com.velvitia.face.parody;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

final class FaceSizeActionCallback implements ActionMode.Callback {
	final ResultActivity activity;
	FaceSizeActionCallback(ResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Taps are dropped while progressShown is true, which each size button sets before
		// starting its task, so a second tap cannot start an overlapping edit; true is returned
		// either way so the tap counts as handled.
		if (!activity.progressShown) {
			switch (item.getItemId()) {
			case 10:
				mode.finish();
				break;
			case Menu.FIRST:
				{
					activity.setProgressShown(true);
					FaceParams p = new FaceParams();
					p.mode = 1;
					p.offsetX = 0.0f;
					p.offsetY = -0.01f;
					FilterApplyTask task =  new FilterApplyTask(activity);
					task.execute(p);
				}
				break;
			case Menu.FIRST + 1:
				{
					activity.setProgressShown(true);
					FaceParams p = new FaceParams();
					p.mode = 1;
					p.offsetX = 0.0f;
					p.offsetY = 0.01f;
					FilterApplyTask task =  new FilterApplyTask(activity);
					task.execute(p);
				}
				break;
			default:
				break;
			}
		}
		return true;
	}
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuItem item;
		item = menu.add(Menu.NONE, Menu.FIRST + 0, Menu.NONE, "FaceUp");
		item.setIcon(R.drawable.icon40_facesize_up_white);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		item = menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "FaceDown");
		item.setIcon(R.drawable.icon40_facesize_down_white);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		item = menu.add(Menu.NONE, 10, Menu.NONE, "ok");
		item.setIcon(R.drawable.icon40_check_white);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		activity.hideAllPanels();
	}
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}
}
