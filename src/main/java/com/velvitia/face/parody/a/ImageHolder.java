/*
 * Holder with one image view field, null until set.
 */
package com.velvitia.face.parody.a;

import android.widget.ImageView;

public class ImageHolder {
	public ImageView imageView = null;
}
