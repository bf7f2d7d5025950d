/*
 * Holds 47 int constants whose values share the high half 0x7f03. Their low halves run from 0x0000
 * to 0x002e with no gap, each one above the previous as the names go in character order. That high
 * half differs from every sibling class, so a value here can never equal a drawable, raw or view
 * value.
 */
package com.velvitia.face.parody;

public final class LayoutIds {
	/**
	 * The 21 abs__ names fill 0x0000 to 0x0014, and activity_backsel follows at 0x0015 = 21.
	 */
	public static final int abs__action_bar_home = 0x7f030000;
	public static final int abs__action_bar_tab = 0x7f030001;
	public static final int abs__action_bar_tab_bar_view = 0x7f030002;
	public static final int abs__action_bar_title_item = 0x7f030003;
	public static final int abs__action_menu_item_layout = 0x7f030004;
	public static final int abs__action_menu_layout = 0x7f030005;
	public static final int abs__action_mode_bar = 0x7f030006;
	public static final int abs__action_mode_close_item = 0x7f030007;
	public static final int abs__activity_chooser_view = 0x7f030008;
	public static final int abs__activity_chooser_view_list_item = 0x7f030009;
	public static final int abs__list_menu_item_checkbox = 0x7f03000a;
	public static final int abs__list_menu_item_icon = 0x7f03000b;
	public static final int abs__list_menu_item_radio = 0x7f03000c;
	public static final int abs__popup_menu_item_layout = 0x7f03000d;
	/**
	 * abs__screen_action_bar (0x000e) precedes abs__screen_action_bar_overlay (0x000f) because a
	 * name that is a prefix of another sorts first.
	 */
	public static final int abs__screen_action_bar = 0x7f03000e;
	public static final int abs__screen_action_bar_overlay = 0x7f03000f;
	public static final int abs__screen_simple = 0x7f030010;
	public static final int abs__screen_simple_overlay_action_mode = 0x7f030011;
	public static final int abs__search_dropdown_item_icons_2line = 0x7f030012;
	public static final int abs__search_view = 0x7f030013;
	public static final int abs__simple_dropdown_hint = 0x7f030014;
	public static final int activity_backsel = 0x7f030015;
	public static final int activity_createbg = 0x7f030016;
	public static final int activity_credit = 0x7f030017;
	public static final int activity_facesel = 0x7f030018;
	public static final int activity_information = 0x7f030019;
	public static final int activity_intro = 0x7f03001a;
	public static final int activity_login = 0x7f03001b;
	public static final int activity_main = 0x7f03001c;
	public static final int activity_result = 0x7f03001d;
	public static final int bucket = 0x7f03001e;
	public static final int cropimage = 0x7f03001f;
	public static final int dialog_upload = 0x7f030020;
	public static final int dialog_view = 0x7f030021;
	public static final int fragment_backsel = 0x7f030022;
	public static final int fragment_mainmy = 0x7f030023;
	public static final int fragment_mainmysave = 0x7f030024;
	public static final int fragment_mainuser = 0x7f030025;
	public static final int fragment_section_dummy = 0x7f030026;
	/**
	 * grid_image_view here is 0x7f030027, while ViewIds.grid_image_view is 0x7f05006d, and
	 * abs__action_mode_bar also differs between the two classes. The class name is therefore part
	 * of each reference.
	 */
	public static final int grid_image_view = 0x7f030027;
	public static final int layer_view = 0x7f030028;
	public static final int layer_view_simple = 0x7f030029;
	public static final int list_footer = 0x7f03002a;
	public static final int list_header_myupload = 0x7f03002b;
	public static final int list_my_upload = 0x7f03002c;
	/**
	 * The two sherlock_ names close the range at 0x002d and 0x002e, with "dropdown" sorting before
	 * "item".
	 */
	public static final int sherlock_spinner_dropdown_item = 0x7f03002d;
	public static final int sherlock_spinner_item = 0x7f03002e;
}
