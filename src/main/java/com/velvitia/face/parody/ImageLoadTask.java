/*
 * Runs ResultActivity.prepareResultImages for the given path on a background thread and passes its
 * integer result to onSurfacePrepared on the main thread. Cancellation reports 0.
 */
package com.velvitia.face.parody;

import android.os.AsyncTask;

/**
 * 메인 이미지를 백그라운드에서 로드한다.
 */
class ImageLoadTask extends AsyncTask<String, Void, Integer> {
	final ResultActivity activity;

	ImageLoadTask(ResultActivity target) {
		super();
		activity = target;
	}

	protected Integer decodeImage(String... params) {
		System.gc();
		return activity.prepareResultImages(params[0]);
	}

	protected void showResult(Integer result) {
		activity.onSurfacePrepared(result);
		super.onPostExecute(result);
	}

	@Override
	protected Integer doInBackground(String... params) {
		return decodeImage(params);
	}

	@Override
	protected void onCancelled() {
		activity.onSurfacePrepared(0);
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

}
