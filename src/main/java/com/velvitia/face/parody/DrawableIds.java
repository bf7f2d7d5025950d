/*
 * Holds 198 int constants whose values share the high 16 bits 0x7f02. Their low 16 bits count up
 * by one from 0x0000 to 0x00c5 as the names run in plain character order. The sibling classes use
 * other high halves (0x7f03, 0x7f04, 0x7f05, 0x7f09, 0x7f0d), so no value here can equal one of
 * theirs. There is no state or method. Callers read the fields by class name, and because each is
 * a compile-time constant, Java copies its value into every class that reads it.
 */
package com.velvitia.face.parody;

/**
 * With no declared constructor, the class gets Java's implicit public no-argument constructor, but
 * it has no instance fields, so an instance carries nothing and the static fields are the whole
 * point.
 */
public final class DrawableIds {
	/**
	 * The names starting with abs__ fill offsets 0x0000 through 0x006f, 112 constants in all,
	 * since each of them sorts before the first btn_ name.
	 */
	public static final int abs__ab_bottom_solid_dark_holo = 0x7f020000;
	public static final int abs__ab_bottom_solid_inverse_holo = 0x7f020001;
	public static final int abs__ab_bottom_solid_light_holo = 0x7f020002;
	public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020003;
	public static final int abs__ab_bottom_transparent_light_holo = 0x7f020004;
	public static final int abs__ab_share_pack_holo_dark = 0x7f020005;
	public static final int abs__ab_share_pack_holo_light = 0x7f020006;
	public static final int abs__ab_solid_dark_holo = 0x7f020007;
	public static final int abs__ab_solid_light_holo = 0x7f020008;
	/**
	 * abs__ab_solid_shadow_holo takes 0x0009 and precedes the abs__ab_stacked_ names because 'o'
	 * sorts below 't'. The tenth entry then becomes 0x000a, not 0x0010, since offsets count in
	 * hex.
	 */
	public static final int abs__ab_solid_shadow_holo = 0x7f020009;
	public static final int abs__ab_stacked_solid_dark_holo = 0x7f02000a;
	public static final int abs__ab_stacked_solid_light_holo = 0x7f02000b;
	public static final int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;
	public static final int abs__ab_stacked_transparent_light_holo = 0x7f02000d;
	public static final int abs__ab_transparent_dark_holo = 0x7f02000e;
	/**
	 * This is the sixteenth entry at 0x000f; the next one, abs__activated_background_holo_dark,
	 * rolls over to 0x0010 = 16, showing the offsets start at zero and step by one in hex.
	 */
	public static final int abs__ab_transparent_light_holo = 0x7f02000f;
	public static final int abs__activated_background_holo_dark = 0x7f020010;
	public static final int abs__activated_background_holo_light = 0x7f020011;
	public static final int abs__btn_cab_done_default_holo_dark = 0x7f020012;
	public static final int abs__btn_cab_done_default_holo_light = 0x7f020013;
	public static final int abs__btn_cab_done_focused_holo_dark = 0x7f020014;
	public static final int abs__btn_cab_done_focused_holo_light = 0x7f020015;
	public static final int abs__btn_cab_done_holo_dark = 0x7f020016;
	public static final int abs__btn_cab_done_holo_light = 0x7f020017;
	public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;
	public static final int abs__btn_cab_done_pressed_holo_light = 0x7f020019;
	public static final int abs__cab_background_bottom_holo_dark = 0x7f02001a;
	public static final int abs__cab_background_bottom_holo_light = 0x7f02001b;
	public static final int abs__cab_background_top_holo_dark = 0x7f02001c;
	public static final int abs__cab_background_top_holo_light = 0x7f02001d;
	public static final int abs__ic_ab_back_holo_dark = 0x7f02001e;
	public static final int abs__ic_ab_back_holo_light = 0x7f02001f;
	public static final int abs__ic_cab_done_holo_dark = 0x7f020020;
	public static final int abs__ic_cab_done_holo_light = 0x7f020021;
	/**
	 * abs__ic_clear (0x0022) comes before abs__ic_clear_disabled and the other longer names that
	 * begin with it, because a name that is a prefix of another sorts first.
	 */
	public static final int abs__ic_clear = 0x7f020022;
	public static final int abs__ic_clear_disabled = 0x7f020023;
	public static final int abs__ic_clear_holo_light = 0x7f020024;
	public static final int abs__ic_clear_normal = 0x7f020025;
	public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7f020026;
	public static final int abs__ic_clear_search_api_holo_light = 0x7f020027;
	public static final int abs__ic_commit_search_api_holo_dark = 0x7f020028;
	public static final int abs__ic_commit_search_api_holo_light = 0x7f020029;
	public static final int abs__ic_go = 0x7f02002a;
	public static final int abs__ic_go_search_api_holo_light = 0x7f02002b;
	public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002c;
	public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f02002d;
	public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002e;
	public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f02002f;
	public static final int abs__ic_menu_share_holo_dark = 0x7f020030;
	public static final int abs__ic_menu_share_holo_light = 0x7f020031;
	public static final int abs__ic_search = 0x7f020032;
	public static final int abs__ic_search_api_holo_light = 0x7f020033;
	public static final int abs__ic_voice_search = 0x7f020034;
	public static final int abs__ic_voice_search_api_holo_light = 0x7f020035;
	public static final int abs__item_background_holo_dark = 0x7f020036;
	public static final int abs__item_background_holo_light = 0x7f020037;
	public static final int abs__list_activated_holo = 0x7f020038;
	public static final int abs__list_divider_holo_dark = 0x7f020039;
	public static final int abs__list_divider_holo_light = 0x7f02003a;
	public static final int abs__list_focused_holo = 0x7f02003b;
	public static final int abs__list_longpressed_holo = 0x7f02003c;
	public static final int abs__list_pressed_holo_dark = 0x7f02003d;
	public static final int abs__list_pressed_holo_light = 0x7f02003e;
	public static final int abs__list_selector_background_transition_holo_dark = 0x7f02003f;
	public static final int abs__list_selector_background_transition_holo_light = 0x7f020040;
	public static final int abs__list_selector_disabled_holo_dark = 0x7f020041;
	public static final int abs__list_selector_disabled_holo_light = 0x7f020042;
	public static final int abs__list_selector_holo_dark = 0x7f020043;
	public static final int abs__list_selector_holo_light = 0x7f020044;
	public static final int abs__menu_dropdown_panel_holo_dark = 0x7f020045;
	public static final int abs__menu_dropdown_panel_holo_light = 0x7f020046;
	public static final int abs__progress_bg_holo_dark = 0x7f020047;
	public static final int abs__progress_bg_holo_light = 0x7f020048;
	public static final int abs__progress_horizontal_holo_dark = 0x7f020049;
	public static final int abs__progress_horizontal_holo_light = 0x7f02004a;
	public static final int abs__progress_medium_holo = 0x7f02004b;
	public static final int abs__progress_primary_holo_dark = 0x7f02004c;
	public static final int abs__progress_primary_holo_light = 0x7f02004d;
	public static final int abs__progress_secondary_holo_dark = 0x7f02004e;
	public static final int abs__progress_secondary_holo_light = 0x7f02004f;
	public static final int abs__search_dropdown_dark = 0x7f020050;
	public static final int abs__search_dropdown_light = 0x7f020051;
	/**
	 * abs__spinner_48_inner_holo and its _outer_ partner precede every abs__spinner_ab_ name
	 * because the digit '4' (0x34) sorts below the letter 'a' (0x61).
	 */
	public static final int abs__spinner_48_inner_holo = 0x7f020052;
	public static final int abs__spinner_48_outer_holo = 0x7f020053;
	public static final int abs__spinner_ab_default_holo_dark = 0x7f020054;
	public static final int abs__spinner_ab_default_holo_light = 0x7f020055;
	public static final int abs__spinner_ab_disabled_holo_dark = 0x7f020056;
	public static final int abs__spinner_ab_disabled_holo_light = 0x7f020057;
	public static final int abs__spinner_ab_focused_holo_dark = 0x7f020058;
	public static final int abs__spinner_ab_focused_holo_light = 0x7f020059;
	public static final int abs__spinner_ab_holo_dark = 0x7f02005a;
	public static final int abs__spinner_ab_holo_light = 0x7f02005b;
	public static final int abs__spinner_ab_pressed_holo_dark = 0x7f02005c;
	public static final int abs__spinner_ab_pressed_holo_light = 0x7f02005d;
	public static final int abs__tab_indicator_ab_holo = 0x7f02005e;
	public static final int abs__tab_selected_focused_holo = 0x7f02005f;
	public static final int abs__tab_selected_holo = 0x7f020060;
	public static final int abs__tab_selected_pressed_holo = 0x7f020061;
	public static final int abs__tab_unselected_pressed_holo = 0x7f020062;
	public static final int abs__textfield_search_default_holo_dark = 0x7f020063;
	public static final int abs__textfield_search_default_holo_light = 0x7f020064;
	public static final int abs__textfield_search_right_default_holo_dark = 0x7f020065;
	public static final int abs__textfield_search_right_default_holo_light = 0x7f020066;
	public static final int abs__textfield_search_right_selected_holo_dark = 0x7f020067;
	public static final int abs__textfield_search_right_selected_holo_light = 0x7f020068;
	public static final int abs__textfield_search_selected_holo_dark = 0x7f020069;
	public static final int abs__textfield_search_selected_holo_light = 0x7f02006a;
	public static final int abs__textfield_searchview_holo_dark = 0x7f02006b;
	public static final int abs__textfield_searchview_holo_light = 0x7f02006c;
	public static final int abs__textfield_searchview_right_holo_dark = 0x7f02006d;
	public static final int abs__textfield_searchview_right_holo_light = 0x7f02006e;
	/**
	 * abs__toast_frame at 0x006f = 111 is the last of its block, which therefore holds 112
	 * constants.
	 */
	public static final int abs__toast_frame = 0x7f02006f;
	/**
	 * btn_blue starts the names without that prefix at 0x0070. Any value changed here reaches a
	 * class that reads it only when that class is compiled again, since the constant is inlined
	 * there.
	 */
	public static final int btn_blue = 0x7f020070;
	public static final int btn_gray = 0x7f020071;
	public static final int btn_normal_pack = 0x7f020072;
	/**
	 * camera_crop_height (0x0073) sits before camera_crop_width (0x0074) only because 'h' sorts
	 * below 'w'; placement follows the names, not their meaning.
	 */
	public static final int camera_crop_height = 0x7f020073;
	public static final int camera_crop_width = 0x7f020074;
	public static final int email = 0x7f020075;
	/**
	 * face_sam1 to face_sam3 (0x0076 to 0x0078) sort ahead of facebook (0x0079) because '_' (0x5F)
	 * is lower than 'b' (0x62).
	 */
	public static final int face_sam1 = 0x7f020076;
	public static final int face_sam2 = 0x7f020077;
	public static final int face_sam3 = 0x7f020078;
	public static final int facebook = 0x7f020079;
	public static final int foursquare = 0x7f02007a;
	/**
	 * google (0x007b) precedes googleplus (0x007c) because the shorter name is a prefix of the
	 * longer.
	 */
	public static final int google = 0x7f02007b;
	public static final int googleplus = 0x7f02007c;
	public static final int gray_border = 0x7f02007d;
	public static final int ic_launcher = 0x7f02007e;
	/**
	 * icon120_blank, icon200_face, icon24_disconnect and icon30_accept take 0x007f to 0x0082 in
	 * text order. That places 200 before 24: at the sixth character '0' sorts below '4'.
	 */
	public static final int icon120_blank = 0x7f02007f;
	public static final int icon200_face = 0x7f020080;
	public static final int icon24_disconnect = 0x7f020081;
	public static final int icon30_accept = 0x7f020082;
	public static final int icon30_cancel = 0x7f020083;
	/**
	 * The icon40_ names run from 0x0084 to 0x009c, which is 25 constants (0x9c - 0x84 = 24, plus
	 * one).
	 */
	public static final int icon40_check_black = 0x7f020084;
	public static final int icon40_check_white = 0x7f020085;
	public static final int icon40_face = 0x7f020086;
	public static final int icon40_facesam1 = 0x7f020087;
	public static final int icon40_facesam2 = 0x7f020088;
	public static final int icon40_facesam3 = 0x7f020089;
	public static final int icon40_facesize_down_white = 0x7f02008a;
	public static final int icon40_facesize_up_white = 0x7f02008b;
	public static final int icon40_facesize_white = 0x7f02008c;
	public static final int icon40_filter = 0x7f02008d;
	/**
	 * icon40_hsl_trans (0x008e) comes before the three icon40_hslt_ names because '_' (0x5F) sorts
	 * below 't' (0x74).
	 */
	public static final int icon40_hsl_trans = 0x7f02008e;
	public static final int icon40_hslt_h = 0x7f02008f;
	public static final int icon40_hslt_l = 0x7f020090;
	public static final int icon40_hslt_s = 0x7f020091;
	public static final int icon40_information_black = 0x7f020092;
	public static final int icon40_refresh = 0x7f020093;
	public static final int icon40_refresh_white = 0x7f020094;
	public static final int icon40_resize = 0x7f020095;
	public static final int icon40_resize_black = 0x7f020096;
	public static final int icon40_save = 0x7f020097;
	public static final int icon40_save_black = 0x7f020098;
	public static final int icon40_share = 0x7f020099;
	public static final int icon40_share_black = 0x7f02009a;
	public static final int icon40_transparent = 0x7f02009b;
	public static final int icon40_transparent_black = 0x7f02009c;
	/**
	 * The icon50_ names take 0x009d to 0x00a3 (7 constants), and the icon60_ names follow at
	 * 0x00a4 to 0x00ae (11 constants).
	 */
	public static final int icon50_filter_emboss = 0x7f02009d;
	public static final int icon50_filter_gray = 0x7f02009e;
	public static final int icon50_filter_none = 0x7f02009f;
	public static final int icon50_filter_sepia = 0x7f0200a0;
	public static final int icon50_filter_sharp = 0x7f0200a1;
	public static final int icon50_perspective = 0x7f0200a2;
	public static final int icon50_rotate = 0x7f0200a3;
	public static final int icon60_email = 0x7f0200a4;
	public static final int icon60_eye = 0x7f0200a5;
	public static final int icon60_eye_off = 0x7f0200a6;
	public static final int icon60_link_facebook = 0x7f0200a7;
	public static final int icon60_link_kakao = 0x7f0200a8;
	public static final int icon60_link_kakaostory = 0x7f0200a9;
	public static final int icon60_link_twitter = 0x7f0200aa;
	public static final int icon60_mouth = 0x7f0200ab;
	public static final int icon60_mouth_off = 0x7f0200ac;
	public static final int icon60_nose = 0x7f0200ad;
	public static final int icon60_nose_off = 0x7f0200ae;
	/**
	 * The icon96_ names end at 0x00b2. icon_add then takes 0x00b3 because '_' (0x5F) sorts above
	 * every digit, '9' being 0x39.
	 */
	public static final int icon96_camera = 0x7f0200af;
	public static final int icon96_facemixer = 0x7f0200b0;
	public static final int icon96_funnyface = 0x7f0200b1;
	public static final int icon96_gallery = 0x7f0200b2;
	public static final int icon_add = 0x7f0200b3;
	public static final int icon_go = 0x7f0200b4;
	public static final int image_blank = 0x7f0200b5;
	public static final int indicator_autocrop = 0x7f0200b6;
	public static final int linkedin = 0x7f0200b7;
	public static final int lookup_amatorka = 0x7f0200b8;
	public static final int mms = 0x7f0200b9;
	public static final int myspace = 0x7f0200ba;
	public static final int runkeeper = 0x7f0200bb;
	public static final int salesforce = 0x7f0200bc;
	/**
	 * sample2 here is 0x7f0200bd while RawIds.sample2 is 0x7f040011. The same name in two classes
	 * gives two values, so a reference needs its class name to pick the right one.
	 */
	public static final int sample2 = 0x7f0200bd;
	public static final int sel_white_pack = 0x7f0200be;
	public static final int selector_main_tv = 0x7f0200bf;
	public static final int selector_more_app = 0x7f0200c0;
	public static final int selector_process_btn = 0x7f0200c1;
	public static final int selector_result_btn = 0x7f0200c2;
	public static final int twitter = 0x7f0200c3;
	public static final int yahoo = 0x7f0200c4;
	/**
	 * yammer at 0x00c5 = 197 closes the range, so the 198 constants leave no gap and no value
	 * repeats.
	 */
	public static final int yammer = 0x7f0200c5;
}
