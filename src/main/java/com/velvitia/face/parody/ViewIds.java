/*
 * Holds 119 int constants under the high half 0x7f05, whose low halves cover 0x0000 to 0x0076 with
 * each value used exactly once. Unlike the sibling classes, the names are in character order but
 * the values are not. Moving down the list, the offsets jump about, so neither a name's position
 * nor a neighbour's value tells what a constant holds. As elsewhere, each field is a compile-time
 * constant read by class name.
 */
package com.velvitia.face.parody;

public final class ViewIds {
	/**
	 * The abs__ names hold offsets between 0x000a (abs__home) and 0x0034 (abs__search_voice_btn).
	 * The unprefixed any, back, front and edit_query also sit inside that span, at 0x0010, 0x0011,
	 * 0x0012 and 0x0029.
	 */
	public static final int abs__action_bar = 0x7f050023;
	public static final int abs__action_bar_container = 0x7f050022;
	public static final int abs__action_bar_subtitle = 0x7f050014;
	public static final int abs__action_bar_title = 0x7f050013;
	public static final int abs__action_context_bar = 0x7f050024;
	public static final int abs__action_menu_divider = 0x7f05000c;
	public static final int abs__action_menu_presenter = 0x7f05000d;
	public static final int abs__action_mode_bar = 0x7f050028;
	public static final int abs__action_mode_bar_stub = 0x7f050027;
	public static final int abs__action_mode_close_button = 0x7f050017;
	public static final int abs__activity_chooser_view_content = 0x7f050018;
	public static final int abs__checkbox = 0x7f05001f;
	public static final int abs__content = 0x7f050025;
	public static final int abs__default_activity_button = 0x7f05001b;
	public static final int abs__expand_activities_button = 0x7f050019;
	public static final int abs__home = 0x7f05000a;
	public static final int abs__icon = 0x7f05001d;
	public static final int abs__image = 0x7f05001a;
	public static final int abs__imageButton = 0x7f050015;
	public static final int abs__list_item = 0x7f05001c;
	public static final int abs__progress_circular = 0x7f05000e;
	public static final int abs__progress_horizontal = 0x7f05000f;
	public static final int abs__radio = 0x7f050020;
	public static final int abs__search_badge = 0x7f05002b;
	public static final int abs__search_bar = 0x7f05002a;
	public static final int abs__search_button = 0x7f05002c;
	public static final int abs__search_close_btn = 0x7f050031;
	public static final int abs__search_edit_frame = 0x7f05002d;
	public static final int abs__search_go_btn = 0x7f050033;
	public static final int abs__search_mag_icon = 0x7f05002e;
	public static final int abs__search_plate = 0x7f05002f;
	public static final int abs__search_src_text = 0x7f050030;
	public static final int abs__search_voice_btn = 0x7f050034;
	public static final int abs__shortcut = 0x7f050021;
	public static final int abs__split_action_bar = 0x7f050026;
	public static final int abs__submit_area = 0x7f050032;
	public static final int abs__textButton = 0x7f050016;
	public static final int abs__title = 0x7f05001e;
	public static final int abs__up = 0x7f05000b;
	/**
	 * action_settings holds the highest offset, 0x0076 = 118, though it sorts right after the
	 * abs__ names. With 119 constants, this means each offset from 0 to 118 is taken exactly once.
	 */
	public static final int action_settings = 0x7f050076;
	public static final int any = 0x7f050010;
	public static final int back = 0x7f050011;
	public static final int backsel_adview = 0x7f050037;
	public static final int backsel_pager = 0x7f050035;
	public static final int camera_lin_sharebox = 0x7f050057;
	public static final int create_gallery_filter = 0x7f05003c;
	public static final int create_lin_bottom = 0x7f050039;
	public static final int create_lin_filter = 0x7f05003b;
	public static final int create_surface = 0x7f050038;
	public static final int create_tv_upper = 0x7f05003a;
	public static final int credit_tv = 0x7f05003d;
	public static final int dialog_upload_checkbox = 0x7f05005d;
	public static final int disableHome = 0x7f050009;
	public static final int discard = 0x7f05005c;
	/**
	 * The dv_ names use 0x005e to 0x0065. dv_btn_ok_only sorts before the dv_btn_okcancel_ names
	 * because '_' is below 'c', yet its value, 0x0062, is lower than theirs, 0x0064 and 0x0065.
	 */
	public static final int dv_btn_ok_only = 0x7f050062;
	public static final int dv_btn_okcancel_cancel = 0x7f050065;
	public static final int dv_btn_okcancel_ok = 0x7f050064;
	public static final int dv_lin_main = 0x7f05005e;
	public static final int dv_lin_ok_only = 0x7f050061;
	public static final int dv_lin_okcancel = 0x7f050063;
	public static final int dv_tv_message = 0x7f050060;
	public static final int dv_tv_title = 0x7f05005f;
	public static final int edit_query = 0x7f050029;
	public static final int facesel_grid_hist = 0x7f050040;
	public static final int facesel_tv_camera = 0x7f05003e;
	public static final int facesel_tv_gallery = 0x7f05003f;
	public static final int footer_pb_loading = 0x7f05006e;
	public static final int footer_tv_name = 0x7f05006f;
	public static final int frag_back_sel = 0x7f050066;
	public static final int front = 0x7f050012;
	/**
	 * funb_tv_s100 (0x0072) is listed between s1 (0x0070) and s2 (0x0071) because '1' sorts below
	 * '2', yet s100 holds the largest value of the three.
	 */
	public static final int funb_tv_s1 = 0x7f050070;
	public static final int funb_tv_s100 = 0x7f050072;
	public static final int funb_tv_s2 = 0x7f050071;
	public static final int grid_image_view = 0x7f05006d;
	public static final int homeAsUp = 0x7f050006;
	public static final int image = 0x7f05005a;
	public static final int infor_btn_advertise = 0x7f050043;
	public static final int infor_btn_report = 0x7f050044;
	public static final int infor_tv_facemixer = 0x7f050041;
	public static final int infor_tv_funnyface = 0x7f050042;
	public static final int infor_tv_version = 0x7f050045;
	/**
	 * listMode (0x0002) sorts before listmy_btn_close because the order is case-sensitive: 'M'
	 * (0x4D) is below 'm' (0x6D).
	 */
	public static final int listMode = 0x7f050002;
	public static final int listmy_btn_close = 0x7f050074;
	public static final int listmy_iv = 0x7f050073;
	public static final int listmy_tv_regdate = 0x7f050075;
	public static final int login_btn_connect = 0x7f050047;
	public static final int login_tv_text = 0x7f050046;
	/**
	 * The main_ names come before the mainmy_ names since '_' (0x5F) is below 'm'. Their values,
	 * 0x004a, 0x0049 and 0x0036, do not follow that order.
	 */
	public static final int main_adview = 0x7f05004a;
	public static final int main_btn_start = 0x7f050049;
	public static final int main_lin_bottom = 0x7f050036;
	public static final int mainmy_btn_connect = 0x7f050068;
	public static final int mainmy_lin_connect = 0x7f050069;
	public static final int mainmy_lin_notconnect = 0x7f050067;
	public static final int mainmy_listview = 0x7f05006a;
	public static final int mainuser_gridview = 0x7f05006c;
	public static final int mysave_gridview = 0x7f05006b;
	public static final int normal = 0x7f050001;
	public static final int pager = 0x7f050048;
	/**
	 * The result_ names span 0x004b to 0x0059, with result_lin_top holding the lowest of them and
	 * result_adview the next, 0x004c.
	 */
	public static final int result_adview = 0x7f05004c;
	public static final int result_btn_email = 0x7f050056;
	public static final int result_btn_link_kakao = 0x7f050054;
	public static final int result_btn_link_kakaostory = 0x7f050055;
	public static final int result_gallery_filter = 0x7f050059;
	public static final int result_lin_filter = 0x7f050058;
	public static final int result_lin_progressbox = 0x7f050050;
	public static final int result_lin_seekbar = 0x7f05004e;
	public static final int result_lin_sharebox = 0x7f050053;
	public static final int result_lin_top = 0x7f05004b;
	public static final int result_pb_center = 0x7f050051;
	public static final int result_seekbar = 0x7f05004f;
	public static final int result_surface = 0x7f05004d;
	public static final int result_tv_center = 0x7f050052;
	public static final int save = 0x7f05005b;
	/**
	 * showCustom, showHome, showTitle, tabMode, useLogo and wrap_content, together with
	 * disableHome, homeAsUp, listMode and normal, take the ten lowest offsets, 0x0000 to 0x0009.
	 */
	public static final int showCustom = 0x7f050008;
	public static final int showHome = 0x7f050005;
	public static final int showTitle = 0x7f050007;
	public static final int tabMode = 0x7f050003;
	public static final int useLogo = 0x7f050004;
	/**
	 * wrap_content sorts last yet holds 0x0000, the lowest value, which is the plainest case of
	 * values here not tracking name order.
	 */
	public static final int wrap_content = 0x7f050000;
}
