/*
 * After social login completes, captures the result surface as a bitmap and starts an asynchronous
 * image upload. The activity's progressShown flag keeps a second upload from starting while one
 * runs. The capture lives in the activity's uploadBitmap field, and UploadListener releases it
 * when the upload ends. Error, cancel and back events do nothing.
 */
package com.velvitia.face.parody;

import android.os.Bundle;
import android.widget.Toast;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthError;

class AuthDialogListener implements DialogListener {
	final ResultActivity activity;

	AuthDialogListener(ResultActivity target) {
		activity = target;
	}

	@Override
	public void onComplete(Bundle values) {

		// Frees the previous capture before taking a new one; UploadListener frees this bitmap
		// when the upload ends. While an upload runs, its capture is kept.
		if (!activity.progressShown) {
			if (activity.uploadBitmap != null) {
				activity.uploadBitmap.recycle();
				activity.uploadBitmap = null;
			}
			activity.uploadBitmap = activity.surface.renderBitmap(activity.getApplicationContext());
		}

		if (activity.uploadBitmap != null) {
			// While an upload is in flight, the user only gets a wait toast.
			if (activity.progressShown) {
				Toast.makeText(activity.getBaseContext(), R.string.progress_wait,
						Toast.LENGTH_SHORT).show();
			} else {
				activity.setProgressShown(true);
				try {
					activity.socialAuthAdapter.uploadImageAsync("FaceParody", "faceparody.jpg",
							activity.uploadBitmap, 100, new UploadListener(activity));
				} catch (Exception e) {
					e.printStackTrace();
					// If starting the upload throws, the flag is cleared so a later login can try
					// again; the next capture recycles the bitmap kept here.
					activity.setProgressShown(false);
				}
			}
		}
	}

	@Override
	public void onError(SocialAuthError error) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onBack() {
	}
}
