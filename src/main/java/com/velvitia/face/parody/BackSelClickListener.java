package com.velvitia.face.parody;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.velvitia.base.resources.DialogUtil;

import java.io.File;

/**
 * Picker for a background image: item 0 takes a photo, item 1 picks one from the gallery.
 */
class BackSelClickListener implements DialogInterface.OnClickListener
{
	final BackSelActivity activity;

	BackSelClickListener(BackSelActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		switch (which)
		{
		case 0:   //사진 찍기
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to the EXTRA_OUTPUT file; mCameraUri is kept on the
			// activity for the result handler. Request code 1 means camera, 0 means gallery.
			File imgFile = activity.createImageFile();

			// Without a file the camera has nowhere to save, so an error is shown instead.
			if (imgFile == null) {
				DialogUtil.showAlertResId(activity, R.string.app_name, R.string.um_error_camera_storage);
			}
			else {
				activity.mCameraUri = Uri.fromFile(imgFile);

				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.mCameraUri);
				activity.startActivityForResult(cameraIntent, BackSelActivity.REQUEST_CAMERA_IMAGE);
			}
			break;
		case 1:   //라이브러리에서 가져오기
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			activity.startActivityForResult(intent, BackSelActivity.REQUEST_GALLERY_IMAGE);
			break;
		}
	}
}
