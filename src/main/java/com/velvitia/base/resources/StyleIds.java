/*
 * Style resource ids as inlined int constants, usable wherever a style or theme id is taken, such
 * as setTheme. The ten sep_ entries cover consecutive values from sep_gray upward but are declared
 * out of numeric order.
 */
package com.velvitia.base.resources;

/**
 * R.style의 상수
 *
 */
public final class StyleIds {
	
	/* apk 개발자가 지정한 스타일 */
	public static final int AppBaseTheme = 2131427417;
	public static final int AppTheme = 2131427418;
	public static final int sep_black = 2131427422;
	public static final int sep_black_2px = 2131427424;
	public static final int sep_gray = 2131427419;
	public static final int sep_lblack = 2131427425;
	public static final int sep_lblack_2px = 2131427426;
	public static final int sep_lgray = 2131427420;
	public static final int sep_top = 2131427428;
	public static final int sep_vertical_black = 2131427423;
	public static final int sep_vertical_gray = 2131427421;
	public static final int sep_vertical_lblack = 2131427427;
}
