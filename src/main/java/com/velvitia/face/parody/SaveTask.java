package com.velvitia.face.parody;

import android.os.AsyncTask;

/**
 * Saves the surface off the UI thread and always reports 1. Completion reports onSaveDone(true),
 * which shows the upload dialog, and cancellation reports false.
 */
class SaveTask extends AsyncTask<Integer, Void, Integer> {

	final CreateBGActivity activity;
	
	SaveTask(CreateBGActivity activity) {
		super();
		this.activity = activity;
	}

	protected Integer doInBackground(Integer... params) {
		activity.surface.saveResult(activity.getApplicationContext());
		return 1;
	}
	
	protected void onPostExecute(Integer result) {
		CreateBGActivity.onSaveDone(activity, true);
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		CreateBGActivity.onSaveDone(activity, false);
		super.onCancelled();
	}

}
