/*
 * Once the dialog is shown, gives its positive button a click handler of its own, so a tap runs
 * the checkbox test rather than the dialog's default handling that would close it.
 */
package com.velvitia.face.parody;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

class CreateBGShowListener implements DialogInterface.OnShowListener {
	
	final CreateBGActivity activity;
	private final AlertDialog dialog;
	private final View view;
	
	CreateBGShowListener(CreateBGActivity activity, AlertDialog dialog, View view) {
		this.activity = activity;
		this.dialog = dialog;
		this.view = view;
	}
	
	@Override
	public void onShow(DialogInterface di) {
		Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		btn.setOnClickListener(new CreateBGUploadClickListener(this, view, dialog));
	}
	
}
