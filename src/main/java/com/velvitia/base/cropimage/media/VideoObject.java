/*
 * Wraps one video entry of a media list as a MediaItem. Thumbnails are built from the file path
 * through ThumbnailUtils or fetched by id through ThumbnailManager, and content is opened as a
 * stream through the inherited content resolver. Rotation and duration are always reported as 0,
 * the item is never an image or secure, and equality and hashing both go by the item's Uri.
 */
package com.velvitia.base.cropimage.media;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.velvitia.base.cropimage.ThumbnailManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * dataPath, contentResolver and id used below are inherited from BaseMedia, which the constructor
 * fills.
 */
public class VideoObject extends BaseMedia implements MediaItem {

    private static final String TAG = "VideoObject";

    protected VideoObject(
            MediaList store, ContentResolver cr, long id, int type,
            Uri requestUri, String path, String mimeType, long dateTaken,
            String bucketId) {
        super(store, cr, id, type, requestUri, path, mimeType, dateTaken, bucketId);
    }

    @Override
    public Bitmap createThumbnail(int width, int height, boolean secure, boolean monoChrome) {
        // Width, height, secure and monoChrome are all ignored. The frame comes from the file
        // path, and ThumbnailUtils returns null when it cannot decode the video.
        return ThumbnailUtils.createVideoThumbnail(dataPath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    @Override
    public Bitmap getThumbnail(boolean miniThumb) {
        // miniThumb is ignored; the inherited getBitmap always gets the fixed values 320 and
        // 196608.
        return getBitmap(320, 196608);
    }

    @Override
    public boolean supportsSize(int sizebits) {
        return false;
    }

    @Override
    public InputStream getInputStream() {
        InputStream is = null;
        // A failed open is swallowed, so callers receive null instead of an exception and must
        // check for it.
        try {
            is = contentResolver.openInputStream(getUri());
        } catch (IOException e) {
        }
        return is;
    }

    @Override
    public int getRotation() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }


    @Override
    public Bitmap getMiniThumbBitmap() {
        try {
            // Any Throwable from the lookup is logged and turned into a null result.
            return ThumbnailManager.getInstance().getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null, true);
        } catch (Throwable t) {
            Log.e(TAG, "miniThumbBitmap got exception", t);
            return null;
        }
    }

    @Override
    public boolean isImage() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if ((null == o) || !(o instanceof VideoObject)) {
            return false;
        }

        // Two objects are equal exactly when their Uris are equal. Uri equality compares the
        // string forms, which keeps this consistent with hashCode below.
        return getUri().equals(((VideoObject) o).getUri());
    }

    @Override
    public int hashCode() {
        return getUri().toString().hashCode();
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public String toString() {
        // For example, id 42 gives "VideoObject42".
        return TAG + id;
    }
}
