/*
 * Plain record for one grid image: its path, user id and registration time.
 */
package com.velvitia.face.parody;

public class ImageItem {
		public String path = "";
    public int uid = 0;
		public long regdate = 0;
	}
