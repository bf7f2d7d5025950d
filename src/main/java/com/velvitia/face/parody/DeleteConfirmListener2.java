package com.velvitia.face.parody;

import android.content.DialogInterface;

/**
 * Runs on confirmation and deletes the position captured when the menu opened.
 */
class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	final ItemActionListener parent;

	private final int position;

	DeleteConfirmListener2(ItemActionListener a, int index) {
		parent = a;
		position = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.deleteItem(position);
	}
}
