package com.velvitia.face.parody;

import android.os.AsyncTask;

/**
 * Runs one surface edit in the background. It reports to onEditDone with the mode and 1 on
 * completion, or 0 when cancelled.
 */
class FilterApplyTask extends AsyncTask<FaceParams, Integer, Integer> {
	int mode;
	final ResultActivity activity;
	FilterApplyTask(ResultActivity activity) {
		super();
		this.activity = activity;
	}
	// mode 0 applies a named filter, mode 1 changes the face size by the given offsets
	protected Integer applyFilter(FaceParams... param) {
		// Only the first parameter is used; executing with none throws.
		FaceParams p = param[0];
		// Kept so onPostExecute and onCancelled can report which edit ran. If cancelled before
		// this runs, mode is still 0.
		mode = p.mode;
		if (p.mode == 0) {
			activity.surface.setFilterNameToObject(p.label);
			activity.surface.moveFace(0.0f, 0.0f);
		} else if (p.mode == 1) {
			activity.surface.moveFace(p.offsetX, p.offsetY);
		}
		// Always 1, even for a mode other than 0 or 1, which edits nothing.
		return 1;
	}
	protected void deliverResult(Integer result) {
		activity.onEditDone(mode, result);
		super.onPostExecute(result);
	}
	@Override
	protected Integer doInBackground(FaceParams... params) {
		return applyFilter(params);
	}
	@Override
	protected void onCancelled() {
		activity.onEditDone(mode, 0);
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(Integer result) {
		deliverResult(result);
	}
}
