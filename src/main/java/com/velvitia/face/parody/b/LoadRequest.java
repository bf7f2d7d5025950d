/*
 * Pairs a url with the image view that asked for it, for the loader's tasks.
 */
package com.velvitia.face.parody.b;

import android.widget.ImageView;

class LoadRequest {
	final ImageLoader loader;
	public String url;
	public ImageView view;
	
	public LoadRequest(ImageLoader loader, String url, ImageView view) {
		this.loader = loader;
		this.url = url;
		this.view = view;
	}
	
}
