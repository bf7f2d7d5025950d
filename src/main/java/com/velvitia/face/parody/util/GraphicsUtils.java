/*
 * Small Bitmap, Matrix and stream helpers: matrix logging, stream copying, and null-tolerant
 * recycle checks.
 */
package com.velvitia.face.parody.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.velvitia.base.resources.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GraphicsUtils {

    public static void logMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Logs all nine values of the 3x3 matrix by their named index.
        AppLog.logFormat("Matrix : trans[%f/%f] scale[%f/%f] skew[%f/%f] perp[%f/%f/%f]",
                values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y],
                values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y],
                values[Matrix.MSKEW_X], values[Matrix.MSKEW_Y],
                values[Matrix.MPERSP_0], values[Matrix.MPERSP_1], values[Matrix.MPERSP_2]);
    }

    /**
     * Neither stream is closed here. A read or write error goes to the caller, so that it can drop
     * the partial output.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[1024];
        int read;
        // Copies in 1024-byte chunks until read returns -1. It writes exactly the bytes read, so a
        // short final chunk is not padded.
        while ((read = is.read(buf, 0, buf.length)) != -1) {
            os.write(buf, 0, read);
        }
    }

    public static boolean isRecycled(Bitmap m) {
        // Null counts as recycled, so callers can treat both cases as unusable with one check.
        if (m == null) {
            return true;
        } else {
            return m.isRecycled();
        }
    }

    public static void recycleBitmap(Bitmap m) {
        // Null is ignored; an already recycled bitmap is passed to recycle again.
        if (m != null) {
            m.recycle();
        }
    }
}
