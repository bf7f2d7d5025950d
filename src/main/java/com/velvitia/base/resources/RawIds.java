package com.velvitia.base.resources;

/**
 * R.raw의 상수
 *
 */
public final class RawIds {
	
	/* apk 개발자가 지정한 RAW */
	public static final int lbpcascade_frontalface = 2130968591;

}
