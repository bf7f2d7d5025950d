/*
 * Runs on the delete dialog's OK: it marks the fragment busy, which blocks tabs and other delete
 * buttons, then sends the delete for the item's uid.
 */
package com.velvitia.face.parody;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DeleteButtonListener parent;
	private final UploadItem item;

	DeleteConfirmListener(DeleteButtonListener parent, UploadItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		parent.adapter.fragment.setLoading(true);

		parent.adapter.fragment.deleteUpload(item.uid);
	}
}
