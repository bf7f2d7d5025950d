package com.velvitia.base.util;

import android.graphics.Bitmap;

//Display bitmap in the UI thread
class ImageDisplayTask implements Runnable {
    final ImageLoader loader;
    ImageRequest request;
    Bitmap bitmap;

    public ImageDisplayTask(ImageLoader loader, Bitmap bitmap, ImageRequest request){
        this.loader = loader;
        this.bitmap = bitmap;
        this.request = request;
    }
    /**
     * Runs on the UI thread. It checks again because the view may be rebound between the post and
     * this run.
     */
    public void run() {
        // if object reused by latest download request, ignore
        if(!loader.isRequestCurrent(request))
            return;

        // then set the bitmap to be displayed
        if (bitmap != null) {
            // A null bitmap leaves the existing image in place.
            request.view.setImageBitmap(bitmap);
        }
    }
}
