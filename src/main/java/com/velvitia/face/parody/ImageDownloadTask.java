/*
 * Background task that downloads the selected server image into the app cache. It hands the file
 * path, or null on failure or cancellation, to the fragment's onPathReady on the main thread. The
 * cache file is named after the last segment of the item's path, and an existing non-empty file is
 * reused without downloading.
 */
package com.velvitia.face.parody;

import android.os.AsyncTask;

import com.velvitia.face.parody.util.CachePaths;
import com.velvitia.face.parody.util.GraphicsUtils;
import com.velvitia.face.parody.util.LoginResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 페이스빠디 remote 에서 다운받는 이미지 task . 이 작업은 백그라운드로 이미지파일을 다운로드 해야 한다.
 */
class ImageDownloadTask extends AsyncTask<LoginResult, Void, String> {
	final BackgroundSelFragment fragment;

	ImageDownloadTask(BackgroundSelFragment target) {
		fragment = target;
	}

	protected String downloadFile(LoginResult... params) {
		String result = null;

		LoginResult data = params[0];

		String[] split_tmp = data.path.split("/");

		// A path without a slash has no file name part: "abc" splits into one piece and returns
		// null, while "img/a.jpg" caches as a.jpg.
		if (split_tmp.length < 2)
			return result;

		result = CachePaths.getCachePath(fragment.getActivity(), split_tmp[split_tmp.length - 1]);

		File resultFile = new File(result);
		if (resultFile.exists() && resultFile.length() > 0)
			return result;

		// do download.
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection urlConnection = null;
		try {
			// The URL is path_full from the image info.
			URL u = new URL(data.pathFull);

			urlConnection = (HttpURLConnection) u.openConnection();

			// Connecting and reading each time out after 30 seconds; a timeout lands in the catch
			// and yields null.
			urlConnection.setConnectTimeout(30 * 1000);
			urlConnection.setReadTimeout(30 * 1000);

			urlConnection.setInstanceFollowRedirects(true);

			is = urlConnection.getInputStream();
			os = new FileOutputStream(resultFile);

			GraphicsUtils.copyStream(is, os);

			// Closing inside the try means a failed flush is also caught, which deletes the file.
			os.close();
		} catch (Throwable e) {
			e.printStackTrace();
			result = null;
			// A partial file would be reused as the image by the next request.
			resultFile.delete();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return result;
	}

	protected void onImageDownloaded(String result) {
		fragment.onPathReady(result);
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(LoginResult... params) {
		return downloadFile(params);
	}

	@Override
	protected void onCancelled() {
		// Cancellation reports null, which the fragment shows as a file error.
		fragment.onPathReady(null);
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		onImageDownloaded(result);
	}

}
