/*
 * Data for one upload row, filled from a board reply by UploadAdapter.upsertItem. uid identifies
 * the row for deletes, and imagePath is the adapter's matching key.
 */
package com.velvitia.face.parody;

class UploadItem
{
	final MyUploadFragment fragment;

	public String imagePath;
	public int uid;
	public int likeCount;
	public String regdate;
	public int dislikeCount;
	public int downloadCount;

	UploadItem(MyUploadFragment fragment) {
		this.fragment = fragment;

		imagePath = "";
		uid = 0;
		likeCount = 0;
		regdate = "";
		dislikeCount = 0;
		downloadCount = 0;
	}
}
