/*
 * Finishes a social image upload started from ResultActivity. On success or error it hides the
 * progress indicator, then recycles and clears the shared uploadBitmap so the next login captures
 * a fresh one. Success also shows a short toast.
 */
package com.velvitia.face.parody;

import android.widget.Toast;

import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

final class UploadListener implements SocialAuthListener<Integer> {

	final ResultActivity activity;

	UploadListener(ResultActivity target) {
		activity = target;
	}

	@Override
	public void onError(SocialAuthError error) {
		activity.setProgressShown(false);
		if (activity.uploadBitmap != null) {
			activity.uploadBitmap.recycle();
			activity.uploadBitmap = null;
		}
	}

	@Override
	public void onExecute(String provider, Integer result) {
		onUploaded(provider, result);
	}

	public void onUploaded(String provider, Integer result) {
		activity.setProgressShown(false);
		Toast.makeText(activity, "Uploaded.", Toast.LENGTH_SHORT).show();

		if (activity.uploadBitmap != null) {
			activity.uploadBitmap.recycle();
			activity.uploadBitmap = null;
		}
	}
}
