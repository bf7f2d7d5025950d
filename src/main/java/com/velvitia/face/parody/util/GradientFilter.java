/*
 * Stand-in for the face finder of the app's native image library: no face-landmark model can be
 * had, so getLandmarks finds a face with OpenCV's CascadeClassifier (the lbpcascade_frontalface
 * data in res/raw) and places FaceEditor's 77-point face template scaled into the found box.
 * GradientAlpha feathers the alpha of a masked face part.
 */
package com.velvitia.face.parody.util;

import com.velvitia.face.parody.R;
import com.velvitia.face.parody.surface.FaceEditor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

public class GradientFilter {

	public static GradientFilter instance = new GradientFilter();

	private static CascadeClassifier detector = null;

	/**
	 * src is an RGBA part that is zero outside its mask. dst gets its colours with an alpha that
	 * rises from 0 at the mask edge (the part's border counting as one) to full ex pixels across
	 * and ey pixels down inside it.
	 */
	public void GradientAlpha(Mat src, Mat dst, int ex, int ey) {
		List<Mat> channels = new ArrayList<Mat>();
		Core.split(src, channels);
		Mat alpha = channels.get(3);
		Mat ramp = new Mat();
		Imgproc.threshold(alpha, ramp, 0, 255, Imgproc.THRESH_BINARY);
		// A box blur gives half at the edge and full ex/ey pixels inside it; doubling it and
		// taking 255 off turns that into 0 and full.
		Imgproc.blur(ramp, ramp, new Size(ex * 2 + 1, ey * 2 + 1), new Point(-1, -1), Core.BORDER_CONSTANT);
		ramp.convertTo(ramp, -1, 2, -255);
		Core.min(alpha, ramp, alpha);
		Core.merge(channels, dst);
	}

	/**
	 * Returns 77 x,y points in gray's pixels, in FaceLandmarks' order, or {-1} when no face is
	 * found. Needs PerspectiveHelper.appContext.
	 */
	public static int[] getLandmarks(Mat gray) {
		MatOfRect found = new MatOfRect();
		MatOfDouble weights = new MatOfDouble();
		detector().detectMultiScale3(gray, found, new MatOfInt(), weights, 1.1, 3, 0, new Size(), new Size(), true);
		Rect[] faces = found.toArray();
		if (faces.length == 0)
			return new int[] { -1 };
		// The face the cascade is surest of: the highest weight at its last stage.
		double[] weight = weights.toArray();
		int best = 0;
		for (int i = 1; i < faces.length; i++) {
			if (weight[i] > weight[best])
				best = i;
		}
		Rect face = faces[best];

		FaceEditor template = new FaceEditor(PerspectiveHelper.appContext, face.width, face.height);
		int[] lands = new int[154];
		for (int i = 0; i < 77; i++) {
			Point p = template.facePoints.getPoint(i + 1);
			lands[i * 2] = face.x + (int) p.x;
			lands[i * 2 + 1] = face.y + (int) p.y;
		}
		template.releaseBitmaps();
		return lands;
	}

	/**
	 * The cascade is copied from the raw resource to the cache directory the first time.
	 */
	private static synchronized CascadeClassifier detector() {
		if (detector == null) {
			File file = new File(PerspectiveHelper.appContext.getCacheDir(), "lbpcascade_frontalface.xml");
			if (!file.exists()) {
				try (InputStream in = PerspectiveHelper.appContext.getResources().openRawResource(R.raw.lbpcascade_frontalface)) {
					Files.copy(in, file.toPath());
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
			detector = new CascadeClassifier(file.getAbsolutePath());
		}
		return detector;
	}
}
