package com.velvitia.base.util;

import android.widget.ImageView;

/** a request to load image and place in imageview */
class ImageRequest {
    /**
     * The URL asked for. It is compared with the loader's current mapping for the view.
     */
    public String url;
    public ImageView view;
    final ImageLoader loader;

    public ImageRequest(ImageLoader loader, String url, ImageView view) {
        this.loader = loader;
        this.url = url;
        this.view = view;
    }
}
