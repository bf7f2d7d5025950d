/*
 * Runs one request off the UI thread and hands the result back on it. doInBackground picks
 * HttpManager.get or post from the handler's useGet flag. onPostExecute then either calls
 * onComplete directly on error or passes the handler to ResponseParser, which calls onComplete
 * itself.
 */
package com.velvitia.base.network;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

class RequestTask extends AsyncTask {
	final HttpManager manager;
	final Context context;
	Dialog progressDialog = null;
	public boolean showDialog = true;

	public RequestTask(HttpManager manager) {
		this.manager = manager;
		this.context = manager.context;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Object doInBackground(Object... params) {
		return request((ResponseHandler[])params);
	}

	@Override
	protected void onProgressUpdate(Object... params) {
		updateProgress((Integer[])params);
	}

	protected void updateProgress(Integer... params) {
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((ResponseHandler)result);
	}

	@Override
	protected void onCancelled() {
	}

	protected ResponseHandler request(ResponseHandler... params) {
		if (params[0].useGet) {
			return HttpManager.get(params);
		} else {
			return HttpManager.post(params);
		}
	}

	/**
	 * On error the stored query is not parsed, so onComplete runs with hasError true and no parse
	 * results.
	 */
	protected void handleResult(ResponseHandler result) {
		if (result.hasError) {
			result.onComplete();
		} else {
			ResponseParser.parse(context, result);
		}
	}
}
