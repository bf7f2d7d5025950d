/*
 * Handles the long-press menu of a local item. Choice 0 opens it for editing; choice 1 asks for
 * confirmation and then deletes the item at the same position.
 */
package com.velvitia.face.parody;

import android.content.DialogInterface;

import com.velvitia.base.resources.AlertHelper;

class ItemActionListener implements DialogInterface.OnClickListener {
	final BackgroundSelFragment fragment;

	private final int position;

	ItemActionListener(BackgroundSelFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			fragment.editItem(position);
			break;
		case 1:
			AlertHelper.showConfirm(fragment.getActivity(), 0, R.string.delete,
					R.string.delete_confirm, new LocalDeleteConfirmListener(this, position));
			break;

		}
	}
}
