package com.velvitia.face.parody;

import android.app.Application;

import com.velvitia.face.parody.util.PerspectiveHelper;

import org.opencv.android.OpenCVLoader;

/**
 * What the app needs once per process, before any screen: the context that the local history
 * lists read through PerspectiveHelper, and OpenCV's native library.
 */
public class ParodyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PerspectiveHelper.appContext = getApplicationContext();
		OpenCVLoader.initDebug();
	}
}
