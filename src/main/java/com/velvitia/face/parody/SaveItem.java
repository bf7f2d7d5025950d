package com.velvitia.face.parody;

/**
 * One saved result on the Recent tab.
 */
class SaveItem {
	String path;
	String dataArray;
	String matrixArray;
	String matrixPersp;
	long regDate;
}
