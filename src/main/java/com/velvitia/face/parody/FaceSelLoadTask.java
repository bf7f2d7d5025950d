/*
 * Runs landmark detection for one image path off the main thread, then passes the resulting string
 * to the activity's onFaceDetected on the main thread. The first execute argument is the path. On
 * cancellation an empty string is reported instead, so the activity gets a callback either way.
 */
package com.velvitia.face.parody;

import android.os.AsyncTask;

class FaceSelLoadTask extends AsyncTask {
    final FaceSelActivity activity;

    FaceSelLoadTask(FaceSelActivity activity) {
        this.activity = activity;
    }

    protected String loadFace(String... params){
        return activity.detectLandmarks(params[0]);
    }

    protected void onFaceLoaded(String result) {
        activity.onFaceDetected(result);
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadFace((String[]) params);
    }

    @Override
    protected void onCancelled() {
        activity.onFaceDetected("");
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        onFaceLoaded((String) result);
    }
}
