/*
 * Dialog button handler that closes the dialog and then finishes the activity, whatever button was
 * pressed.
 */
package com.velvitia.face.parody;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	
	final CreateBGActivity activity;
	
	FinishClickListener(CreateBGActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
	
}
