package com.velvitia.base.util;

import android.graphics.Bitmap;

/** first step, download the bitmap */
class LoadTask implements Runnable {
    final ImageLoader loader;
    ImageRequest request;

    LoadTask(ImageLoader loader, ImageRequest request){
        this.loader = loader;
        this.request = request;
    }

    /**
     * Runs on a pool thread. It checks before and after the slow load, so a reused view never gets
     * a stale image.
     */
    public void run() {
        try{
            // abort if the imageview request is not the current
            if (!loader.isRequestCurrent(request))
                return;

            // An empty URL stops here and leaves the view untouched.
            if (request.url.equals("")) {
                // no more work
                return;
            }

            // from cache or network
            Bitmap bmp = loader.loadBitmap(request.url);

            // check again, the view may have been reused meanwhile
            if(!loader.isRequestCurrent(request))
                return;

            ImageDisplayTask display = new ImageDisplayTask(loader, bmp, request);
            loader.handler.post(display);
        }catch(Throwable th){
            th.printStackTrace();
        }
    }
}
