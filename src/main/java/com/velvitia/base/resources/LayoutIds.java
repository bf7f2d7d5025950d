/*
 * Layout resource ids as inlined int constants, usable wherever an inflater or setContentView
 * takes an id; the values must match the app's resource table.
 */
package com.velvitia.base.resources;

/**
 * R.layout의 상수
 *
 */
public final class LayoutIds {

	/* apk 개발자가 지정한 레이아웃 */
	public static final int activity_credit = 2130903063;
	public static final int bucket = 2130903070;
	public static final int cropimage = 2130903071;
	public static final int dialog_view = 2130903073;
	public static final int layer_view = 2130903080;
	public static final int layer_view_simple = 2130903081;

}
