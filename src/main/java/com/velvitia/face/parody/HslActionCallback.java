/*
 * Builds a contextual action bar whose buttons pick which colour channel the shared seek bar
 * edits: ids 0 to 3 for hue, saturation, brightness and transparency, and 10 for ok. Picking a
 * channel loads that channel's current percent from the surface into the seek bar and stores the
 * channel id in activity.seekValue, which FilterSeekBarListener reads on each move. Ending the
 * mode hides the panels and redraws the surface.
 */
package com.velvitia.face.parody;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

final class HslActionCallback implements ActionMode.Callback {
	final ResultActivity activity;
	HslActionCallback(ResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Taps are ignored while an edit is in progress; with no surface, a channel tap leaves
		// seekValue and the bar unchanged.
		if (!activity.progressShown) {
			switch (item.getItemId()) {
				case 10:
					mode.finish();
					break;
				case 0:
					if (activity.surface != null) {
						// seekValue is parked at -1 while the bar is set, so that if
						// setSeekProgress fires onProgressChanged, FilterSeekBarListener ignores
						// it. For example, switching from hue to saturation at 40 percent would
						// otherwise pass 40 to setHue before the switch.
						activity.seekValue = -1;
						activity.setSeekProgress(activity.surface.getHuePercent());
						activity.seekValue = 0;
					}
					break;
				case 1:
					if (activity.surface != null) {
						activity.seekValue = -1;
						activity.setSeekProgress(activity.surface.getSaturationPercent());
						activity.seekValue = 1;
					}
					break;
				case 2:
					if (activity.surface != null) {
						activity.seekValue = -1;
						activity.setSeekProgress(activity.surface.getLightnessPercent());
						activity.seekValue = 2;
					}
					break;
				case 3:
					if (activity.surface != null) {
						activity.seekValue = -1;
						activity.setSeekProgress(activity.surface.getAlphaPercent());
						activity.seekValue = 3;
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
		item = menu.add(Menu.NONE, 0, Menu.NONE, "Hue");
		item.setIcon(R.drawable.icon40_hslt_h);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		item = menu.add(Menu.NONE, 1, Menu.NONE, "Saturation");
		item.setIcon(R.drawable.icon40_hslt_s);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		item = menu.add(Menu.NONE, 2, Menu.NONE, "Brightness");
		item.setIcon(R.drawable.icon40_hslt_l);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		item = menu.add(Menu.NONE, 3, Menu.NONE, "Transparent");
		item.setIcon(R.drawable.icon40_transparent);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		item = menu.add(Menu.NONE, 10, Menu.NONE, "ok");
		item.setIcon(R.drawable.icon40_check_white);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		activity.hideAllPanels();
		if (activity.surface != null) {
			activity.surface.redraw();
		}
	}
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}
}
