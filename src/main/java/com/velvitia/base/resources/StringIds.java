/*
 * String resource ids held as compile-time int constants. Their declaration order is not numeric:
 * crop_save_text is one below crop_discard_text, so nothing should rely on the order in which they
 * are declared.
 */
package com.velvitia.base.resources;

/**
 * R.string의 상수
 *
 */
public final class StringIds {

	/* apk 개발자가 지정한 문자열 */
	public static final int app_name = 2131361805;
	public static final int crop_discard_text = 2131361807;
	public static final int crop_save_text = 2131361806;
	public static final int initializing = 2131361812;
	public static final int multiface_crop_help = 2131361811;
	public static final int runningFaceDetection = 2131361808;
	public static final int savingImage = 2131361810;
	public static final int wallpaper = 2131361809;
}
