/*
 * Names each server request that ApiUrlBuilder.getUrl turns into an endpoint URL.
 */
package com.velvitia.face.parody.server;

public enum ApiAction {
	CONNECT, LOGIN, LOGOUT, GET_HEADER, GET_USER_LIST, GET_MYUPLOAD_LIST,
	DELETE_MYUPLOAD, 
	UPLOAD_BACKGROUND, UPLOAD_BOARDRESULT, 
	DOWNLOAD_IMAGE_INFO
}
