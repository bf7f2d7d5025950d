/*
 * Handles the share dialog's positive button: the dialog closes and the upload starts only when
 * the agreement checkbox in the dialog's view is ticked.
 */
package com.velvitia.face.parody;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.velvitia.base.resources.AlertHelper;

class ShareUploadClickListener implements View.OnClickListener {
	final ShareDialogShowListener parentListener;
	private final View view;
	private final AlertDialog dialog;
	ShareUploadClickListener(ShareDialogShowListener parentListener, View view, AlertDialog dialog) {
		this.parentListener = parentListener;
		this.view = view;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		CheckBox chk = (CheckBox)view.findViewById(R.id.dialog_upload_checkbox);
		if (chk.isChecked()) {
			//업로드 완료리스너 씀, 프로그래스 창도 바꿈
			dialog.dismiss();
			// Setting the busy flag before uploadResult makes the edit controls that check
			// progressShown ignore taps during the upload.
			parentListener.activity.setProgressShown(true);
			parentListener.activity.uploadResult();
		} else {
			// Without the tick the dialog stays open, since this listener replaced the button's
			// auto-dismiss, so the user can tick the box and retry.
			AlertHelper.showAlert(parentListener.activity, R.drawable.ic_launcher, R.string.createbg_share_title, R.string.createbg_share_agreeneed);
		}
	}
}
