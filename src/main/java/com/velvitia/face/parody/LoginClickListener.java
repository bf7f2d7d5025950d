/*
 * Opens LoginActivity from the fragment's activity with MainActivity.REQUEST_LOGIN, so the login
 * result is delivered to that activity rather than to this fragment.
 */
package com.velvitia.face.parody;

import android.content.Intent;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final MyUploadFragment fragment;

	LoginClickListener(MyUploadFragment fragment)
	{
		super();

		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
		fragment.getActivity().startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
	}
}
