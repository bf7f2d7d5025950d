/*
 * Hooks the share dialog's positive button once the dialog is showing, because
 * AlertDialog.getButton returns no button before then. Setting the button's own click listener
 * replaces the default handler, so that tap no longer closes the dialog by itself.
 */
package com.velvitia.face.parody;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

class ShareDialogShowListener implements DialogInterface.OnShowListener {
	final ResultActivity activity;
	private final AlertDialog dialog;
	private final View view;
	ShareDialogShowListener(ResultActivity activity, AlertDialog dialog, View view) {
		this.activity = activity;
		this.dialog = dialog;
		this.view = view;
	}
	@Override
	public void onShow(DialogInterface di) {
		Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		ShareUploadClickListener listener = new ShareUploadClickListener(this, view, dialog);
		btn.setOnClickListener(listener);
	}
}
