package com.velvitia.face.parody.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvitia.face.parody.surface.FaceEditor;
import com.velvitia.face.parody.surface.FaceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GradientFilterTest {

    // Debian's opencv-doc; the face of this photo lies in FACE (measured by eye).
    private static final String PHOTO = "/usr/share/doc/opencv-doc/examples/data/messi5.jpg";
    private static final Rect FACE = new Rect(215, 85, 50, 50);

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // as the app's start does
        assertTrue(OpenCVLoader.initDebug());
        PerspectiveHelper.appContext = context;
    }

    /** As the face picker finds a face: decoded at 800 px wide, RGBA Mat, grey. */
    private static int[] landmarks(Bitmap photo) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(photo, rgba);
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        return GradientFilter.getLandmarks(gray);
    }

    @Test
    public void photoGivesTheFacePointsAndBlankGivesNone() {
        int[] lands = landmarks(BitmapUtils.decodeScaledBitmap(context, PHOTO, 800));
        assertEquals(154, lands.length);
        for (int i = 0; i < lands.length; i += 2) {
            assertTrue(FACE.contains(new org.opencv.core.Point(lands[i], lands[i + 1])));
        }

        Bitmap blank = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xff808080);
        assertTrue(landmarks(blank)[0] < 0);
    }

    @Test
    public void cutPartFadesOutTowardsItsEdge() {
        FaceLandmarks face = new FaceLandmarks();
        face.parsePoints(new FaceEditor(context, 400, 550).facePoints.toPointString(), -50, -25);
        Mat photo = new Mat(600, 500, CvType.CV_8UC4, new Scalar(180, 120, 100, 255));
        face.sampleMeanColor(photo);

        Mat eye = face.blendEyes(photo, face, new FaceSettings(), true, false);
        assertEquals(0, eye.get(0, 0)[3], 0);
        assertEquals(255, eye.get(eye.rows() / 2, eye.cols() / 2)[3], 0);
        boolean ramp = false;
        for (int x = 0; x < eye.cols() / 2; x++) {
            double alpha = eye.get(eye.rows() / 2, x)[3];
            ramp |= alpha > 0 && alpha < 255;
        }
        assertTrue(ramp);
    }

    @Test
    public void bitmapMatRoundTripKeepsRgba() {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, 0xff102030);
        bitmap.setPixel(1, 0, 0x80ff0000);
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        assertEquals(CvType.CV_8UC4, mat.type());
        assertArrayEquals(new double[] { 0x10, 0x20, 0x30, 0xff }, mat.get(0, 0), 0);
        assertArrayEquals(new double[] { 0xff, 0, 0, 0x80 }, mat.get(0, 1), 0);

        Bitmap back = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, back, true);
        assertEquals(0xff102030, back.getPixel(0, 0));
        assertEquals(0x80ff0000, back.getPixel(1, 0));
    }
}
