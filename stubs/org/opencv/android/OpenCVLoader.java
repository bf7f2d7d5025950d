/*
 * Stand-in for OpenCV's Android loader: on the JVM the native library comes with openpnp's
 * OpenCV package, which loads it for this machine.
 */
package org.opencv.android;

public class OpenCVLoader {

	public static boolean initDebug() {
		try {
			nu.pattern.OpenCV.loadLocally();
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
