/*
 * Declares what each picture or video offers: thumbnails at a given size or kind, a size-support
 * check, its raw stream, rotation, duration, and image or secure flags.
 */
package com.velvitia.base.cropimage.media;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * One picture or video of the media store.
 */
public interface MediaItem {

	public Bitmap createThumbnail(int width, int height, boolean secure, boolean monoChrome);

	public Bitmap getThumbnail(boolean miniThumb);

	public boolean supportsSize(int sizebits);

	public InputStream getInputStream();

	public int getRotation();

	public int getDuration();

	public Bitmap getMiniThumbBitmap();

	public boolean isImage();

	public boolean isSecure();
}
