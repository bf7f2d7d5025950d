/*
 * Loads, rotates, scales, edits and saves images, bridging Android Bitmaps and OpenCV Mats. Both
 * decoders read the image bounds first, pick a sample size from the requested width, then decode.
 * decodeScaledBitmap also applies the EXIF rotation through rotateBitmap, which recycles the
 * bitmap it replaces. Decode failures, including OutOfMemoryError, are caught and give null.
 * saveBitmapAs writes to paths that createOutputPath builds under the public Pictures folder.
 */
package com.velvitia.face.parody.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.velvitia.base.resources.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * Bitmap 처리와 관련된 유틸리티.
 */
public class BitmapUtils {
    public static final Scalar COLOR_RED = new Scalar(255, 0, 0, 255);
    public static final Scalar COLOR_GREEN = new Scalar(0, 255, 0, 255);
    public static final Scalar COLOR_GREEN_ALT = new Scalar(0, 255, 0, 255);

    /**
     * Decodes only the crop rectangle, whose coordinates are given in a space dc_width wide.
     * Returns null for an empty path, a missing file, no decoder, or any throwable.
     */
    public static Bitmap decodeRegion(ContentResolver contentResovler, String filePath, int dc_width, int dc_height, float cropPosX, float cropPosY, float cropRight, float cropBottom) {
        Bitmap resultBmp = null;

        if (filePath != null && !"".equals(filePath)) {
            File f = new File(filePath);
            if (f.exists()) {
                try {
                    // Decode image size
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // Bounds-only pass: it reads the sizes without pixels, which are then used to
                    // rescale the crop.
                    bitmapOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, bitmapOptions);
                    int pictrueWidth = bitmapOptions.outWidth;
                    int pictureHeight = bitmapOptions.outHeight;

                    InputStream regionStream = contentResovler.openInputStream(Uri.fromFile(f));
                    BitmapRegionDecoder d;
                    try {
                        d = BitmapRegionDecoder.newInstance(regionStream, false);
                    } finally {
                        regionStream.close();
                    }
                    if (d != null) {

                        int insampleSize = 1;
                        // Crop coordinates scale to real pixels only when the image is wider than
                        // dc_width. An image 4000 wide with dc_width 1000 gives rate 4, turning a
                        // crop from 100 to 600 into 400 to 2400.
                        if (pictrueWidth > dc_width) {
                            float rate = (float) pictrueWidth / dc_width;

                            cropPosX *= rate;
                            cropPosY *= rate;
                            cropRight *= rate;
                            cropBottom *= rate;

                            float cx = cropRight - cropPosX;
                            // The cast binds to cx, so this is integer division, clamped to at
                            // least 1: cx 2000 with dc_height 800 gives 2. A dc_height of 0
                            // throws, and the catch below returns null.
                            insampleSize = (int) cx / dc_height;
                            if (insampleSize < 1) {
                                insampleSize = 1;
                            }

                            AppLog.log("decodeRegion insampleSize : " + insampleSize);
                        }

                        bitmapOptions = new BitmapFactory.Options();
                        bitmapOptions.inSampleSize = insampleSize;

                        // Rect takes left, top, right, bottom: the crop's edges.
                        resultBmp = d.decodeRegion(new Rect((int) cropPosX, (int) cropPosY, (int) cropRight, (int) cropBottom), bitmapOptions);
                        d.recycle();
                    }
                } catch (Throwable e) {
                    // Failures are logged, not thrown; an OutOfMemoryError also requests a garbage
                    // collection.
                    e.printStackTrace();
                    if (e instanceof OutOfMemoryError) {

                        System.gc();
                    }
                }
            }
        }
        return resultBmp;
    }

    /**
     * Decodes the file upright per its EXIF orientation and no wider than dc_width, keeping the
     * aspect ratio. Returns null for a bad path, a missing file or any failure.
     */
    public static Bitmap decodeScaledBitmap(Context context, String filePath, int dc_width) {
        boolean bScale = true;

        Bitmap resultBmp = null;
        Bitmap tempBmp = null;

        if (filePath != null && !"".equals(filePath)) {
            File f = new File(filePath);
            if (f.exists() != true) {
            } else {
                try {
                    ExifInterface exif = new ExifInterface(filePath);
                    int exifOri = ExifInterface.ORIENTATION_NORMAL;
                    if (exif != null) {
                        exifOri = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                    }

                    int insample = 1;

                    // With dc_width zero or less, the bounds pass is skipped and insample stays 1.
                    if (dc_width > 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);

                        // A size of -1 means the file is not a readable image; the thrown
                        // Exception is caught below, giving null.
                        if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                            throw new Exception("Error! Image not loaded");
                        }

                        int imageHeight = options.outHeight;
                        int imageWidth = options.outWidth;

                        // With a 90- or 270-degree EXIF rotation the stored height becomes the
                        // displayed width.
                        if (exifOri == ExifInterface.ORIENTATION_ROTATE_90 || exifOri == ExifInterface.ORIENTATION_ROTATE_270) {

                            // Halves while the half still reaches dc_width, so insample is a power
                            // of two. A width of 4000 with dc_width 1000 goes to 2000 (insample
                            // 2), then 1000 (insample 4), and stops because 500 is too small.
                            while (imageHeight / 2 >= dc_width) {

                                imageHeight /= 2;
                                imageWidth /= 2;
                                insample *= 2;
                            }
                        } else {

                            while (imageWidth / 2 >= dc_width) {

                                imageHeight /= 2;
                                imageWidth /= 2;
                                insample *= 2;
                            }
                        }
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = insample;

                    tempBmp = BitmapFactory.decodeFile(filePath, options);

                    // Rotating before the width check lets that check see the displayed
                    // orientation.
                    if (exifOri == ExifInterface.ORIENTATION_ROTATE_180) {
                        tempBmp = rotateBitmap(tempBmp, 180);
                    } else if (exifOri == ExifInterface.ORIENTATION_ROTATE_90) {
                        tempBmp = rotateBitmap(tempBmp, 90);
                    } else if (exifOri == ExifInterface.ORIENTATION_ROTATE_270) {
                        tempBmp = rotateBitmap(tempBmp, 270);
                    }
                    int newWidth = 0;
                    int newHeight = 0;

                    // Halving can leave the width above dc_width. A 1500x1000 image with dc_width
                    // 1000 is not halved, since 750 is too small, so it is scaled to 1000x666 with
                    // the height truncated.
                    if (tempBmp.getWidth() > dc_width) {

                        newWidth = dc_width;
                        newHeight = (newWidth * tempBmp.getHeight()) / tempBmp.getWidth();
                        resultBmp = Bitmap.createScaledBitmap(tempBmp, newWidth, newHeight, bScale);

                        // Recycles the intermediate only when a different object came back, so the
                        // result is never a recycled bitmap.
                        if (!tempBmp.equals(resultBmp)) {
                            tempBmp.recycle();
                        }
                    } else {

                        resultBmp = tempBmp;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (e instanceof OutOfMemoryError) {

                        System.gc();
                    }
                }
            }
        }
        return resultBmp;
    }

    /**
     * Rotates src about its centre. If a new bitmap results, src is recycled and must not be used
     * again. A degree of 0 or a null src returns src unchanged; on OutOfMemoryError the unrotated
     * src is returned.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degree) {

        if (degree != 0 && src != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, (float) src.getWidth() / 2, (float) src.getHeight() / 2);
            try {
                Bitmap converted = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                if (src != converted) {
                    src.recycle();
                    src = converted;
                }
            } catch (OutOfMemoryError e) {
                AppLog.log("outofmemory : FaceParody");
            }
        }
        return src;
    }

    /**
     * Returns a new ARGB_8888 copy of src whose faces[0] region is replaced by a Sobel edge image,
     * or null when faces is empty. Any other faces are ignored.
     */
    public static Bitmap detectEdges(Bitmap src, org.opencv.core.Rect[] faces) {
        Bitmap bmp = null;

        if (faces.length == 0) {
            bmp = null;
        } else {
            Mat image_matrix = new Mat();
            Mat detected_edges = new Mat();
            Utils.bitmapToMat(src, image_matrix);

            org.opencv.core.Rect rect = faces[0];
            // submat shares memory with image_matrix, so the last cvtColor writes the edges
            // straight into the full image.
            Mat face = image_matrix.submat(rect);
            Mat cannyGrayFace = new Mat(face.size(), face.type());

            Imgproc.cvtColor(face, cannyGrayFace, Imgproc.COLOR_BGR2GRAY);
            Imgproc.Sobel(cannyGrayFace, detected_edges, CvType.CV_8U, 1, 1);
            // Scales by 10 with saturation so faint edges show: 12 becomes 120, and 30 becomes
            // 255.
            Core.convertScaleAbs(detected_edges, detected_edges, 10, 0);
            Imgproc.cvtColor(detected_edges, face, Imgproc.COLOR_GRAY2RGBA, 4);
            bmp = Bitmap.createBitmap(image_matrix.width(), image_matrix.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(image_matrix, bmp);
        }
        return bmp;
    }

    /**
     * Null, like createOutputPath, when the directory cannot be made.
     */
    public static File createOutputFile(Context context, boolean cropped) {
        String path = createOutputPath(context, cropped);
        return path == null ? null : new File(path);
    }

    /**
     * Blends dstMat into srcMat in place, with dstMat's top-left corner placed at position.
     * dstMat's fourth channel is the blend weight, so dstMat needs at least four channels.
     */
    public static void overlayImage(Mat srcMat, Mat dstMat, Point position) {
        double[] sourcePixel = new double[srcMat.channels()];
        double[] targetPixel = new double[dstMat.channels()];

        // Stops at the end of srcMat, or once the mapped dstMat row or column runs past dstMat,
        // whichever comes first.
        for (int y = (int) Math.max(position.y, 0); y < srcMat.rows(); y++) {
            // With position.y 20, srcMat row 20 reads dstMat row 0.
            int dy = (int) (y - position.y);

            if (dy >= dstMat.rows()) {
                break;
            }

            for (int x = (int) Math.max(position.x, 0); x < srcMat.cols(); x++) {
                int dx = (int) (x - position.x);
                if (dx >= dstMat.cols()) {
                    break;
                }

                targetPixel = dstMat.get(dy, dx);
                sourcePixel = srcMat.get(y, x);

                double alpha = targetPixel[3] / 255.0;

                // Alpha 0 skips the loop and leaves the pixel as it is. Alpha 128/255 with srcMat
                // 200 and dstMat 100 gives about 150. Channel 3 keeps srcMat's own alpha.
                for (int k = 0; alpha > 0 && k < srcMat.channels(); ++k) {
                    if (k == 3) continue;
                    sourcePixel[k] = sourcePixel[k] * (1 - alpha) + targetPixel[k] * alpha;
                }

                srcMat.put(y, x, sourcePixel);
            }
        }
    }

    public static boolean saveBitmap(Bitmap mBitmap, String strSavePath, int quality) {
        return saveBitmapAs(mBitmap, strSavePath, quality, Bitmap.CompressFormat.JPEG);
    }

    /**
     * True only when the bitmap is encoded, written and the stream closed without exception; null
     * or recycled bitmaps return false.
     */
    public static boolean saveBitmapAs(Bitmap mBitmap, String strSavePath, int quality,
                                       Bitmap.CompressFormat showFormat) {
        boolean bSaved = false;

        if (mBitmap != null && mBitmap.isRecycled() != true) {
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(strSavePath);
                boolean compressed;
                try {
                    compressed = mBitmap.compress(showFormat, quality, fos);
                    // close runs in finally even if compress or flush throws.
                    fos.flush();
                } finally {
                    fos.close();
                }
                // A false from compress returns false even though the file was created.
                bSaved = compressed;
            } catch (FileNotFoundException e) {

                // An unopenable path is logged; other IOExceptions return false without logging.
                e.printStackTrace();
            } catch (IOException e) {

            }
        }
        return bSaved;
    }

    /**
     * Builds a path only and does not create the file. The FaceParody folder under public Pictures
     * is created when missing, and the method returns null when that folder cannot be made.
     */
    public static String createOutputPath(Context context, boolean cropped) {
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "FaceParody");

        String resultPath = null;
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            // Second resolution: two calls in one second with the same cropped flag give the same
            // path.
            String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.KOREAN).format(new Date());
            String fileName = cropped ? timeStamp + "_thumb" : timeStamp + "_app";
            String fullPath = mediaStorageDir.getPath() + File.separator
                    + "IMG_" + fileName
                    + ".jpg";
            resultPath = fullPath;
        }
        return resultPath;
    }
}
