/*
 * Maps each request type to a full endpoint address by appending a fixed path to one shared base
 * address. ResponseHandler.setUrl(RequestType) calls getUrl, and the string it returns is the
 * address HttpManager later opens.
 */
package com.velvitia.base.network;

public class ApiUrls {

	/**
	 * Every path below is appended to this prefix, so changing it moves every endpoint at once.
	 */
	public static final String BASE_URL = "https://api-server.example";

	/**
	 * Private constructor: the class only offers the static lookup and is never instantiated.
	 */
	private ApiUrls() {}
	
	/**
	 * Returns null for any type without a case here, because url starts as null and the switch has
	 * no default branch. A null type makes the switch itself throw NullPointerException.
	 */
	public static String getUrl(RequestType type) {
		String url = null;
		switch (type) {
		case CHECK_VERSION: url = BASE_URL + "/gac/main/get_version_info.php"; break;
		case CHECK_GCM: url = BASE_URL + "/gac/login/check_gcm.php"; break;
		case REG_GCM: url = BASE_URL + "/gac/login/reg_gcm.php"; break;
		case UNREG_GCM: url = BASE_URL + "/gac/login/unreg_gcm.php"; break;

		case MYHOME: url = BASE_URL + "/rdhome/main/myhome.php"; break;

		case LOGIN: url = BASE_URL + "/gac/login/login.php"; break;
		case MAKE_NICK: url = BASE_URL + "/gac/login/make_nick.php"; break;
		case CHANGE_NICK: url = BASE_URL + "/gac/login/change_nick.php"; break;
		case GET_HEADER_INFO: url = BASE_URL + "/gac/main/get_header_info_v7.php"; break;

		case SEARCH_FRIEND: url = BASE_URL + "/gac/message/search_friend.php"; break;
		case ADD_FRIEND: url = BASE_URL + "/gac/message/add_friend.php"; break;
		case REMOVE_FRIEND: url = BASE_URL + "/gac/message/remove_friend.php"; break;

		case GET_ALARM_LIST: url = BASE_URL + "/gac/message/get_alarm_list.php"; break;
		case GET_REQUEST_LIST: url = BASE_URL + "/gac/message/get_request_list.php"; break;
		case SEND_MESSAGE: url = BASE_URL + "/gac/message/send_message.php"; break;
		case SEND_MESSAGE_V7: url = BASE_URL + "/gac/message/send_message_v7.php"; break;

		case GET_FRIEND_BOARD_V7: url = BASE_URL + "/gac/friend/get_friend_board_v7.php"; break;
		case WRITE_FRIEND_BOARD_V7: url = BASE_URL + "/gac/friend/write_board_v7.php"; break;
		case WRITE_FRIEND_BOARD_V11: url = BASE_URL + "/gac/friend/write_board_v11.php"; break;
		case VIEW_FRIEND_BOARD_V9: url = BASE_URL + "/gac/friend/view_board_v9.php"; break;
		case REPLY_FRIEND_BOARD: url = BASE_URL + "/gac/friend/reply_board.php"; break;
		case DELETE_BOARD: url = BASE_URL + "/gac/friend/delete_board.php"; break;

		case SEND_ERROR_TO_SERVER: url = BASE_URL + "/gac/util/write_error_log.php"; break;

		// Resolves to the same path as WRITE_FRIEND_BOARD_V11, so both types post to one endpoint.
		case WBT_NORMAL: url = BASE_URL + "/gac/friend/write_board_v11.php"; break;
		// This case and the fun board cases below use a different top-level path from the login,
		// message and friend cases.
		case WBT_FUNNY_IMG: url = BASE_URL + "/funimg/board/write_board.php"; break;

		case GET_FUN_BOARD: url = BASE_URL + "/funimg/board/get_list.php"; break;
		case VIEW_FUN_BOARD: url = BASE_URL + "/funimg/board/contents_view.php"; break;
		case RECOM_FUN_BOARD: url = BASE_URL + "/funimg/board/recom_up.php"; break;
		case DELETE_FUN_BOARD: url = BASE_URL + "/funimg/board/delete_board.php"; break;
		case REPORT_FUN_BOARD: url = BASE_URL + "/funimg/board/report_board.php"; break;
		}

		return url;
	}
}
