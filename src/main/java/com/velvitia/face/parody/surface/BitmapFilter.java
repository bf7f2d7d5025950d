/*
 * Contract for a filter that turns a source bitmap into a filtered bitmap, chosen by filter name.
 */
package com.velvitia.face.parody.surface;

import android.graphics.Bitmap;

public interface BitmapFilter
{
	public Bitmap apply(Bitmap sourceBitmap, String filterName);
}
