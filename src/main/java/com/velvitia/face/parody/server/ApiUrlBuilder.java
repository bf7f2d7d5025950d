/*
 * Maps each ApiAction to a full request URL built from public static host strings. GET_HEADER
 * returns appspotHost as it is, and every other action appends a fixed PHP path to baseHost.
 */
package com.velvitia.face.parody.server;

public class ApiUrlBuilder {
	
	/**
	 * Holds only static members, so no instance is needed.
	 */
	private ApiUrlBuilder() {
	}
	
	/**
	 * Prefix of every endpoint except GET_HEADER; it is public and mutable, so a change applies to
	 * all later getUrl calls.
	 */
	public static String baseHost = "https://web-server.example";
	public static String backupHost = "https://web-server.example";
	public static String appspotHost = "https://app-backend.example";
	/** The sign-in service that tells the email of an account's auth token. */
	public static String signInHost = "https://www.googleapis.com";
	public static String fpData = null;
	public static String fpImage = null;
	
	/**
	 * Every current ApiAction has a case, so null is returned only for a constant without one; a
	 * null action throws from the switch.
	 */
	public static String getUrl(ApiAction action) {
		String url = null;

		switch (action) {
		case CONNECT:
			url = baseHost + "/faceparody/main/connect.php";
			break;
			
		case LOGIN:
			url = baseHost + "/faceparody/main/login.php";
			break;
			
		case LOGOUT:
			url = baseHost + "/faceparody/main/logout.php";
			break;
			
		case GET_HEADER:
			url = appspotHost;
			break;

		case GET_USER_LIST:
			url = baseHost + "/faceparody/board/get_list.php";
			break;
			
		case GET_MYUPLOAD_LIST:
			url = baseHost + "/faceparody/board/get_myupload_list.php";
			break;
			
		case DELETE_MYUPLOAD:
			url = baseHost + "/faceparody/board/delete_myupload.php";
			break;
			
		case UPLOAD_BACKGROUND:
			url = baseHost + "/faceparody/board/write_background_v2.php";
			break;
			
		case UPLOAD_BOARDRESULT:
			url = baseHost + "/faceparody/board/write_result_v2.php";
			break;
			
		case DOWNLOAD_IMAGE_INFO:
			url = baseHost + "/faceparody/board/download_board_v2.php";
			break;
		}
		
		return url;
	}
}
