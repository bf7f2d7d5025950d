/*
 * Click handler for the "deleted" alert: it reloads page 1 of the board shown, through the
 * fragment that sent the delete request.
 */
package com.velvitia.face.parody;

import android.content.DialogInterface;

class ReloadAfterDeleteListener implements DialogInterface.OnClickListener {
	final DeleteRequest request;

	ReloadAfterDeleteListener(DeleteRequest request)
	{
		super();
		
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		request.fragment.switchBoard(request.fragment.boardType, 1);
	}
}
