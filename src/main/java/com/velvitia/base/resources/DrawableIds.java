/*
 * Drawable resource ids kept as static final int literals. The compiler inlines them into every
 * caller, so if the resource table assigns new ids, these values and every class that uses them
 * must be rebuilt to match.
 */
package com.velvitia.base.resources;

/**
 * R.drawable의 상수
 *
 */
public final class DrawableIds {

	/* apk 개발자가 지정한 드로어블 에셋 */
	public static final int btn_blue = 2130837616;
	public static final int btn_gray = 2130837617;
	public static final int btn_normal_pack = 2130837618;
	public static final int camera_crop_height = 2130837619;
	public static final int camera_crop_width = 2130837620;
	public static final int gray_border = 2130837629;
	public static final int ic_launcher = 2130837630;
	public static final int icon60_email = 2130837668;
	public static final int icon60_link_facebook = 2130837671;
	public static final int icon60_link_kakao = 2130837672;
	public static final int icon60_link_kakaostory = 2130837673;
	public static final int icon60_link_twitter = 2130837674;
	public static final int icon_add = 2130837683;
	public static final int indicator_autocrop = 2130837686;
	public static final int selector_more_app = 2130837696;

}
