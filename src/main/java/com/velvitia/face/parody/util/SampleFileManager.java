/*
 * Each raw resource id in SAMPLES maps to a file in the files folder named after its resource
 * entry name plus ".png". initSamples copies the resource's bytes there through
 * GraphicsUtils.copyStream, one id after another. An IOException on one id is printed and the loop
 * goes on with the next id.
 */
package com.velvitia.face.parody.util;

import android.content.Context;

import com.velvitia.face.parody.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the bundled sample pictures (raw bg_sampleN, bg_sampleN_thumb and sampleN) in the app's
 * files folder, writing only those that are missing.
 */
public class SampleFileManager {

	/**
	 * Each id stands for one file of its own, named from the id's entry name, so
	 * R.raw.bg_sample1_thumb becomes bg_sample1_thumb.png.
	 */
	static final int[] SAMPLES = {
		R.raw.bg_sample1, R.raw.bg_sample1_thumb, R.raw.bg_sample2, R.raw.bg_sample2_thumb,
		R.raw.bg_sample3, R.raw.bg_sample3_thumb, R.raw.bg_sample4, R.raw.bg_sample4_thumb,
		R.raw.bg_sample5, R.raw.bg_sample5_thumb, R.raw.bg_sample6, R.raw.bg_sample6_thumb,
		R.raw.sample1, R.raw.sample2, R.raw.sample3, R.raw.sample4, R.raw.sample5, R.raw.sample6,
	};

	public static void initSamples(Context context) {
		for (int resId : SAMPLES) {
			File file = new File(context.getFilesDir(), context.getResources().getResourceEntryName(resId) + ".png");
			// An existing file is kept whatever its contents, so once every file is in place a
			// later run copies nothing.
			if (file.exists()) {
				continue;
			}
			try {
				InputStream in = context.getResources().openRawResource(resId);
				FileOutputStream out = new FileOutputStream(file);
				GraphicsUtils.copyStream(in, out);
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
