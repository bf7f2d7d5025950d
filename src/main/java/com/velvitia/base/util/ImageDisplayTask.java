package com.velvitia.base.util;

import android.graphics.Bitmap;

//Display bitmap in the UI thread
class ImageDisplayTask implements Runnable {
    final ImageLoader loader;
    ImageRequest request;
    Bitmap bitmap;

    public ImageDisplayTask(ImageLoader loader, Bitmap b, ImageRequest p){
        this.loader = loader;
        bitmap=b;
        request=p;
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
