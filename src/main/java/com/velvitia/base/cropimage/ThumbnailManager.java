/*
 * Keeps one shared instance created when the class loads, and sends each thumbnail request to the
 * media store's video or image thumbnail reader depending on isVideo, passing id, kind and options
 * on unchanged.
 */
package com.velvitia.base.cropimage;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

/**
 * Reads the thumbnails that the media store keeps for its pictures and videos.
 */
public class ThumbnailManager {

	private static final ThumbnailManager INSTANCE = new ThumbnailManager();

	public static ThumbnailManager getInstance() {
		return INSTANCE;
	}

	public Bitmap getThumbnail(ContentResolver cr, long id, int kind, BitmapFactory.Options options, boolean isVideo) {
		return isVideo ? MediaStore.Video.Thumbnails.getThumbnail(cr, id, kind, options)
				: MediaStore.Images.Thumbnails.getThumbnail(cr, id, kind, options);
	}
}
