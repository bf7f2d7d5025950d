package com.velvitia.face.parody;

import android.content.Context;
import android.os.AsyncTask;

import com.velvitia.face.parody.util.SampleFileManager;

/**
 * Prepares the sample files in the background through SampleFileManager, using the Context passed
 * to execute. It then has MainActivity load the sample images on the main thread. Cancellation
 * also triggers that loading, so the images load whether or not preparation finished.
 */
class SampleFilesTask extends AsyncTask {
    final MainActivity activity;

    SampleFilesTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Integer initSamples(Context... params){
        SampleFileManager.initSamples(params[0]);
        // The result is always null; onSamplesReady ignores its value.
        return null;
    }

    protected void onSamplesReady(Integer result) {
        activity.loadSampleImages();
        super.onPostExecute(result);
    }
    @Override
    protected Object doInBackground(Object... params) {
        return initSamples((Context[]) params);
    }


    @Override
    protected void onCancelled() {
        activity.loadSampleImages();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        onSamplesReady((Integer)result);
    }
}
