/*
 * Holds named int constants, one per name, declared in ASCII order of the names rather than in
 * order of their values. As public static final ints set from literals, they are compile-time
 * constants that Java copies into the code that reads them, so a changed value reaches callers
 * only when they are recompiled. Every value shares the high half 0x7f0a and differs only in its
 * low 16 bits.
 */
package com.velvitia.face.parody;

public final class Strings {
	/**
	 * The abs__ entries are not numbered in declaration order: the searchview entries run from
	 * 0x7f0a0008 to 0x7f0a000c, while the two shareactionprovider entries declared after them take
	 * 0x7f0a0006 and 0x7f0a0007.
	 */
	public static final int abs__action_bar_home_description = 0x7f0a0000;
	public static final int abs__action_bar_up_description = 0x7f0a0001;
	public static final int abs__action_menu_overflow_description = 0x7f0a0002;
	public static final int abs__action_mode_done = 0x7f0a0003;
	public static final int abs__activity_chooser_view_see_all = 0x7f0a0004;
	public static final int abs__activitychooserview_choose_application = 0x7f0a0005;
	public static final int abs__searchview_description_clear = 0x7f0a000a;
	public static final int abs__searchview_description_query = 0x7f0a0009;
	public static final int abs__searchview_description_search = 0x7f0a0008;
	public static final int abs__searchview_description_submit = 0x7f0a000b;
	public static final int abs__searchview_description_voice = 0x7f0a000c;
	public static final int abs__shareactionprovider_share_with = 0x7f0a0006;
	public static final int abs__shareactionprovider_share_with_application = 0x7f0a0007;
	/**
	 * Neighbours in the list can be far apart in value: action_settings is 0x7f0a0015, while
	 * app_name, declared next, is 0x7f0a000d.
	 */
	public static final int action_settings = 0x7f0a0015;
	public static final int app_name = 0x7f0a000d;
	public static final int background = 0x7f0a0040;
	public static final int backsel_create_bg = 0x7f0a0018;
	public static final int backsel_select_bg = 0x7f0a0019;
	public static final int collages = 0x7f0a003f;
	/**
	 * The createbg_share names here match the R.string names that ShareUploadClickListener and
	 * ShareResultHandler pass to AlertHelper.showAlert; those callers read R.string, not this
	 * class.
	 */
	public static final int createbg_share_agreeneed = 0x7f0a0023;
	public static final int createbg_share_complete = 0x7f0a0024;
	public static final int createbg_share_confirm = 0x7f0a0022;
	public static final int createbg_share_content = 0x7f0a0021;
	public static final int createbg_share_title = 0x7f0a0020;
	public static final int crop_discard_text = 0x7f0a000f;
	public static final int crop_save_text = 0x7f0a000e;
	public static final int ctitle_cancel = 0x7f0a001e;
	public static final int ctitle_done = 0x7f0a001f;
	public static final int ctitle_save = 0x7f0a001d;
	public static final int delete = 0x7f0a003c;
	public static final int delete_confirm = 0x7f0a005a;
	public static final int deleted = 0x7f0a003d;
	public static final int dummy_section_text = 0x7f0a0017;
	public static final int error = 0x7f0a0025;
	public static final int error_file = 0x7f0a0043;
	public static final int error_image_load = 0x7f0a0028;
	public static final int error_no_background_info = 0x7f0a0026;
	public static final int error_server_text = 0x7f0a0027;
	public static final int face_color_select = 0x7f0a005c;
	public static final int face_height_ratio = 0x7f0a005b;
	public static final int face_not_found = 0x7f0a0031;
	public static final int facesel_type_camera = 0x7f0a0029;
	public static final int facesel_type_gallery = 0x7f0a002a;
	public static final int hello_world = 0x7f0a0016;
	public static final int image_content = 0x7f0a0050;
	public static final int infor_advertise = 0x7f0a0051;
	public static final int infor_advertise_btn = 0x7f0a0052;
	public static final int infor_email_desc = 0x7f0a0055;
	public static final int infor_law_keep = 0x7f0a0053;
	public static final int infor_law_keep_btn = 0x7f0a0054;
	public static final int infor_more_app = 0x7f0a0056;
	public static final int infor_more_facemixer = 0x7f0a0057;
	public static final int infor_more_funnyface = 0x7f0a0058;
	public static final int infor_sample_license = 0x7f0a0059;
	public static final int initializing = 0x7f0a0014;
	public static final int ins_accep1 = 0x7f0a002b;
	public static final int ins_accep2 = 0x7f0a002c;
	public static final int ins_no1 = 0x7f0a002d;
	public static final int ins_no2 = 0x7f0a002e;
	public static final int is_in_progress = 0x7f0a003e;
	public static final int last = 0x7f0a0042;
	public static final int loading = 0x7f0a0041;
	public static final int login_btn_connect = 0x7f0a003a;
	public static final int login_btn_disconnect = 0x7f0a003b;
	public static final int login_connection = 0x7f0a0039;
	/**
	 * main_inst1 to main_inst9 take consecutive values 0x7f0a0047 through 0x7f0a004f, and
	 * main_instruction, sorted after them, takes 0x7f0a0046, one below the first.
	 */
	public static final int main_inst1 = 0x7f0a0047;
	public static final int main_inst2 = 0x7f0a0048;
	public static final int main_inst3 = 0x7f0a0049;
	public static final int main_inst4 = 0x7f0a004a;
	public static final int main_inst5 = 0x7f0a004b;
	public static final int main_inst6 = 0x7f0a004c;
	public static final int main_inst7 = 0x7f0a004d;
	public static final int main_inst8 = 0x7f0a004e;
	public static final int main_inst9 = 0x7f0a004f;
	public static final int main_instruction = 0x7f0a0046;
	public static final int mainmy_connection = 0x7f0a0038;
	public static final int multiface_crop_help = 0x7f0a0013;
	public static final int need_apply_sample = 0x7f0a0045;
	public static final int notice = 0x7f0a0044;
	public static final int pic_tip = 0x7f0a002f;
	public static final int progress_wait = 0x7f0a0034;
	public static final int recent = 0x7f0a0030;
	public static final int runningFaceDetection = 0x7f0a0010;
	public static final int savingImage = 0x7f0a0012;
	/**
	 * server_error and try_later match the pair of R.string names that ShareResultHandler shows
	 * for a null or unrecognised response.
	 */
	public static final int server_error = 0x7f0a0032;
	public static final int title_backsel = 0x7f0a0035;
	public static final int title_facesel = 0x7f0a0036;
	public static final int title_information = 0x7f0a0037;
	public static final int try_later = 0x7f0a0033;
	public static final int um_camera = 0x7f0a001a;
	public static final int um_error_camera_storage = 0x7f0a001c;
	public static final int um_gallery = 0x7f0a001b;
	public static final int wallpaper = 0x7f0a0011;
}
