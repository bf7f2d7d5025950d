/*
 * Stand-in for OpenCV's Android helper org.opencv.android.Utils, which is Android-only and not
 * served for the JVM: it copies pixels between android.graphics.Bitmap and 8-bit Mats (RGBA with
 * four channels, RGB with three, gray with one) through the Bitmap's pixel array.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

	public static void bitmapToMat(Bitmap bitmap, Mat mat) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] rgba = new byte[pixels.length * 4];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			rgba[i * 4] = (byte) (c >> 16);
			rgba[i * 4 + 1] = (byte) (c >> 8);
			rgba[i * 4 + 2] = (byte) c;
			rgba[i * 4 + 3] = (byte) (c >>> 24);
		}
		mat.create(h, w, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
	}

	public static void matToBitmap(Mat mat, Bitmap bitmap) {
		matToBitmap(mat, bitmap, false);
	}

	/**
	 * With premultiplyAlpha the Mat's colours are taken as plain RGBA; without it they are taken
	 * as already multiplied by their alpha.
	 */
	public static void matToBitmap(Mat mat, Bitmap bitmap, boolean premultiplyAlpha) {
		int w = mat.cols();
		int h = mat.rows();
		int channels = mat.channels();
		byte[] data = new byte[w * h * channels];
		mat.get(0, 0, data);
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++) {
			int r = data[i * channels] & 0xff;
			int g = channels >= 3 ? data[i * channels + 1] & 0xff : r;
			int b = channels >= 3 ? data[i * channels + 2] & 0xff : r;
			int a = channels == 4 ? data[i * channels + 3] & 0xff : 0xff;
			if (!premultiplyAlpha && a > 0 && a < 0xff) {
				r = Math.min(0xff, r * 0xff / a);
				g = Math.min(0xff, g * 0xff / a);
				b = Math.min(0xff, b * 0xff / a);
			}
			pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}
}
