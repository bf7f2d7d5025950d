/*
 * View ids as inlined int constants for findViewById lookups. The dv_ entries are grouped by
 * prefix, not by value; for example, dv_btn_okcancel_ok is one below dv_btn_okcancel_cancel.
 */
package com.velvitia.base.resources;

/**
 * R.id의 상수
 *
 */
public final class ViewIds {
	
	/* apk 개발자가 지정한 ID */
	public static final int credit_tv = 2131034173;
	
	/**
	 * image, save and discard are adjacent ids, with image the lowest.
	 */
	public static final int discard = 2131034204;
	public static final int dv_btn_ok_only = 2131034210;
	public static final int dv_btn_okcancel_cancel = 2131034213;
	public static final int dv_btn_okcancel_ok = 2131034212;
	public static final int dv_lin_main = 2131034206;
	public static final int dv_lin_ok_only = 2131034209;
	public static final int dv_lin_okcancel = 2131034211;
	public static final int dv_tv_message = 2131034208;
	public static final int dv_tv_title = 2131034207;
	public static final int footer_pb_loading = 2131034222;
	public static final int footer_tv_name = 2131034223;
	public static final int image = 2131034202;
	public static final int save = 2131034203;

}
