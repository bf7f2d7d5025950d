/*
 * Dialog button handler that dismisses the dialog and then finishes its ResultActivity, whichever
 * button was pressed.
 */
package com.velvitia.face.parody;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
	final ResultActivity activity;
	FinishDialogClickListener(ResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
