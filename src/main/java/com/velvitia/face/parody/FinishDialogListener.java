/*
 * Dialog click handler that dismisses the dialog and closes the create activity, whichever button
 * was pressed.
 */
package com.velvitia.face.parody;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

	final CreateBGActivity activity;

	FinishDialogListener(CreateBGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int button) {
		dlg.dismiss();
		activity.finish();
	}

}
