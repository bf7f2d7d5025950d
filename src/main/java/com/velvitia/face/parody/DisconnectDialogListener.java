/*
 * Confirm-button handler for the disconnect dialog; it calls LoginHelper.logout with the
 * fragment's activity and the fragment itself.
 */
package com.velvitia.face.parody;

import android.content.DialogInterface;

import com.velvitia.face.parody.util.LoginHelper;

class DisconnectDialogListener implements DialogInterface.OnClickListener {
	final MyUploadFragment fragment;
	
	DisconnectDialogListener(MyUploadFragment fragment)
	{
		super();

		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		LoginHelper.logout(fragment.getActivity(), fragment);
	}
}
