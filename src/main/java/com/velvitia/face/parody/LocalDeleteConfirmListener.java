/*
 * Confirmation handler that deletes the local item at the stored position, through the fragment
 * reached via the menu listener.
 */
package com.velvitia.face.parody;

import android.content.DialogInterface;

class LocalDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ItemActionListener parent;

	private final int position;

	LocalDeleteConfirmListener(ItemActionListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.deleteItem(position);
	}
}
