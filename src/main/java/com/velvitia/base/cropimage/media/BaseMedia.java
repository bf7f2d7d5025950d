package com.velvitia.base.cropimage.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * A media store row: its id under the content uri it was listed from, and its file.
 */
public abstract class BaseMedia implements MediaItem {

	protected final MediaList list;
	protected final ContentResolver contentResolver;
	protected final long id;
	protected final Uri baseUri;
	protected final String dataPath;
	protected final String mimeType;

	protected BaseMedia(MediaList list, ContentResolver cr, long id, int type, Uri baseUri,
			String dataPath, String mimeType, long dateTaken, String bucketId) {
		this.list = list;
		this.contentResolver = cr;
		this.id = id;
		this.baseUri = baseUri;
		this.dataPath = dataPath;
		this.mimeType = mimeType;
	}

	public Uri getUri() {
		return ContentUris.withAppendedId(baseUri, id);
	}

	/**
	 * The picture, or a video's frame, scaled down until its shorter side is minSide and it holds
	 * no more than maxPixels; null when the file cannot be read.
	 */
	public Bitmap getBitmap(int minSide, int maxPixels) {
		Bitmap full;
		if (mimeType != null && mimeType.startsWith("video/")) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(dataPath);
				full = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			} catch (RuntimeException e) {
				full = null;
			} finally {
				try {
					retriever.release();
				} catch (java.io.IOException e) {
					// nothing held
				}
			}
		} else {
			full = BitmapFactory.decodeFile(dataPath);
		}
		if (full == null) {
			return null;
		}
		int w = full.getWidth();
		int h = full.getHeight();
		float scale = Math.min((float) minSide / Math.min(w, h), (float) Math.sqrt((double) maxPixels / ((double) w * h)));
		if (scale >= 1f) {
			return full;
		}
		return Bitmap.createScaledBitmap(full, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
	}
}
