package com.velvitia.face.parody;

/**
 * One background on a chooser tab: uid is the server's (0 for local ones), path_full the image's
 * path or URL, and the four arrays place the face on it.
 */
class BackgroundItem {
	int uid;
	String path_full;
	String data_array;
	String matrix_array;
	String persp_array;
	String extra_array;
}
