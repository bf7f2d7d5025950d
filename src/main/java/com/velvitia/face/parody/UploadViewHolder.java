/*
 * Keeps a row's thumbnail, close button and date views in the row's tag, so UploadAdapter.getView
 * skips the view lookups for recycled rows.
 */
package com.velvitia.face.parody;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class UploadViewHolder {

	final MyUploadFragment fragment;

	public Button closeButton;
	public ImageView thumbnail;
	public TextView regdateText;

	UploadViewHolder(MyUploadFragment fragment) {
		this.fragment = fragment;
	}
}
