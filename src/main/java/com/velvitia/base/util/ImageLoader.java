package com.velvitia.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.velvitia.face.parody.util.BitmapUtils;
import com.velvitia.base.resources.DrawableIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails on a background pool, caches them on disk and posts them to the UI thread. A
 * result is shown only if the view is still mapped to the same URL.
 */
public class ImageLoader
{
    final int placeholderResId = DrawableIds.icon_add;

    /**
     * Minimum edge in pixels that decodeFile keeps when down-sampling.
     */
    public int thumbSize = 70;
    Context context = null;

    DiskCache diskCache;
    ExecutorService executor;
    
    //Create Map (collection) to map ImageView objects to Urls
    private Map viewUrls=Collections.synchronizedMap(new WeakHashMap<ImageView,String>());

    //handler to dispacth display tasks in the UI thread
    Handler handler = new Handler(); 

    public ImageLoader(Context context)
    {
        this.context = context;

        diskCache=new DiskCache(context);

        // Five threads shared by every request of this loader.
        executor = Executors.newFixedThreadPool(5);
    }

    private Bitmap decodeFile(File f)
    {
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            o.inJustDecodeBounds = true;
            final FileInputStream fis1 = new FileInputStream(f);
            BitmapFactory.decodeStream(fis1, null, o);
            fis1.close();

            int scale=1;

            // compute number of points that can be reduced from the bitmap in order to display with no pixelation
            int resWidth = o.outWidth/2;
            int resHeight = o.outHeight/2;
            // Picks the largest power of two that keeps both decoded edges at least thumbSize. For
            // example, 1000x800 with thumbSize 70 gives scale 8, which decodes to 125x100. Images
            // smaller than twice thumbSize keep scale 1.
            while (resWidth>=thumbSize && resHeight>=thumbSize) {
                resWidth /= 2;
                resHeight /= 2;
                scale *= 2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            FileInputStream fis = new FileInputStream(f);

            Bitmap b = BitmapFactory.decodeStream(fis , null, o2);
            fis.close();
            return b;
        }
        catch(FileNotFoundException e) {
            //FnfEx - treat as null image
        }
        catch(IOException e) {
            //IOEx - treat as null image
            e.printStackTrace();
        }
        // A missing or unreadable file returns null, which loadBitmap treats as a cache miss.
        return null;
    }

    /**
     * Tries the disk cache first, then the network or an asset. Each new result is written to the
     * cache file.
     */
    Bitmap loadBitmap(String url)
    {
            File f = diskCache.getFile(url);

            // if the file exists, return the decoded file
            Bitmap b = decodeFile(f);
            if (b != null)
                return b;

        if (url.contains("http://") || url.contains("https://")) {
            // Each download goes to a file of its own, which replaces the cache file only when
            // complete: a failed or concurrent download leaves no partial cache file.
            File part = new File(f.getPath() + "." + Thread.currentThread().getId());
            HttpURLConnection conn = null;
            try {
            conn = (HttpURLConnection) new URL(url)
                    .openConnection();

            // Connect and read each time out after 30 seconds.
            int reqTimeout = 30000;
            conn.setConnectTimeout(reqTimeout);
            conn.setReadTimeout(reqTimeout);
            conn.setInstanceFollowRedirects(true);

            InputStream is = conn.getInputStream();

            OutputStream os = new FileOutputStream(part);
            try {
                copyStream(is, os);
            } finally {
                os.close();
            }
            part.renameTo(f);

            // Decodes from the cached file, so downloads get the same down-sampling as cache hits.
            b = decodeFile(f);
            } catch (Throwable ex) {
                ex.printStackTrace();
                part.delete();
                b = null;
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
        }

        else {
            // decode a local image and store it in the cache
            try {
                Bitmap bmp = BitmapUtils.decodeScaledBitmap(context, url, thumbSize);
                if (bmp == null)
                    b = null;
                else{
                    FileOutputStream out = new FileOutputStream(f);
                    // Asset thumbnails are cached as JPEG at quality 70.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                    out.close();

                    b = bmp;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                b = null;
            }
        }

        return b;
    }

    //Send the image request to the executor to be processed
    private void submitLoad(String url, ImageView imageView)
    {
        ImageRequest request = new ImageRequest(this,url, imageView);
        executor.submit( new LoadTask(this,request));
    }

    //Recycles the displayed bitmaps and forgets all view requests
    public void clear()
    {
        // Recycles each tracked view's bitmap after detaching it from the view, so a recycled
        // bitmap is never left on screen. Forgetting the URLs makes pending tasks drop their
        // results.
        synchronized (viewUrls) {
            for (Map.Entry entry : (Set<Map.Entry>) viewUrls.entrySet()) {
                ImageView view = (ImageView) entry.getKey();

                Drawable drawable = view.getDrawable();

                if(drawable instanceof BitmapDrawable) {
                    // try to recycle image bit maps
                    final BitmapDrawable bd = (BitmapDrawable) drawable;
                    final Bitmap bm = bd.getBitmap();

                    view.setImageBitmap(null);

                    if(bm != null && !bm.isRecycled()) {
                        bm.recycle();
                    }
                }
            }
        }

        viewUrls.clear();
    }

    /**
     * Copies in 1 KB chunks until end of stream. Errors end the copy and go to the caller.
     */
    public void copyStream(InputStream is, OutputStream os) throws IOException
    {
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        for(;;)
        {
            int count=is.read(bytes, 0, buffer_size);
            if(count==-1)
                return;
            os.write(bytes, 0, count);
        }
    }

    /**
     * The last call for a view wins. Earlier loads for that view are discarded when they finish.
     */
    public void display(String url, ImageView view)
    {
        // keep image view url for future reference
        viewUrls.put(view, url);
            submitLoad(url, view);
    }

    /**
     * Current only while the view still maps to exactly this URL. Views that have been
     * garbage-collected drop out of the weak map.
     */
    boolean isRequestCurrent(ImageRequest request)
    {
        // if the url associated with the view is different than the photo, ignore
        String url = (String)viewUrls.get(request.view);

        return url != null && url.equals( request.url);
    }

    public void clearCache() {
        diskCache.clear();
    }
}
