/*
 * Handles the upload dialog's positive button: with the agreement checkbox ticked it closes the
 * dialog and starts the upload, otherwise it shows an alert and leaves the dialog open.
 */
package com.velvitia.face.parody;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.velvitia.base.resources.AlertHelper;

class CreateBGUploadClickListener implements View.OnClickListener {
	
	final CreateBGShowListener listener;
	private final View view;
	private final AlertDialog dialog;
	
	CreateBGUploadClickListener(CreateBGShowListener listener, View view, AlertDialog dialog) {
		this.listener = listener;
		this.view = view;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The checkbox is looked up in the dialog's content view that was passed in, not in the
		// clicked button.
		CheckBox ckBox = (CheckBox)view.findViewById(R.id.dialog_upload_checkbox);
		if (ckBox.isChecked()) {
			dialog.dismiss();
			// CreateBGUploadHandler.onComplete clears this flag.
			listener.activity.uploading = true;
			listener.activity.uploadBackground();
		} else {
			AlertHelper.showAlert(listener.activity,
					R.drawable.ic_launcher,
					R.string.createbg_share_title,
					R.string.createbg_share_agreeneed);
		}
	}
	
}
