/*
 * Click handler for a row's close button. While the fragment is not busy, it asks for
 * confirmation, and OK hands the row's item to DeleteConfirmListener, which starts the delete.
 */
package com.velvitia.face.parody;

import android.view.View;

import com.velvitia.base.resources.AlertHelper;

class DeleteButtonListener implements View.OnClickListener {
	final UploadAdapter adapter;
	private final UploadItem item;

	DeleteButtonListener(UploadAdapter adapter, UploadItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		// Taps are ignored while a delete is running and the fragment's loading flag is set.
		if (adapter.fragment.loading) {
			return;
		}

		AlertHelper.showConfirm(adapter.fragment.getActivity()
				,R.drawable.ic_launcher
				,R.string.delete
				,R.string.is_in_progress)
				.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, item))
				.setNegativeButton(android.R.string.cancel, null)
				.create().show();
	}
}
