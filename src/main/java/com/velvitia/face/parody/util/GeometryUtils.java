/*
 * OpenCV helpers that wrap points as a single contour and rotate an image about its centre.
 */
package com.velvitia.face.parody.util;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class GeometryUtils {

    /**
     * Returns a one-element list holding a MatOfPoint of all the points in order, the shape that
     * Imgproc polygon drawing takes.
     */
    public static List toMatOfPointList(Point... point) {
        List list = new ArrayList<Point>();

        for (int i = 0; i < point.length; ++i) {
            list.add(point[i]);
        }

        MatOfPoint mTemp = new MatOfPoint();
        mTemp.fromList(list);

        List<MatOfPoint> listMat = new ArrayList<MatOfPoint>();
        listMat.add(mTemp);

        return listMat;
    }

    public static Mat rotateMat(Mat src, double angle) {
        // The output keeps src's size, so rotated corners are clipped and uncovered areas stay
        // black; angle is in degrees.
        Mat dst = Mat.zeros(src.size(), src.type());
        Point center = new Point(src.width() / 2.0, src.height() / 2.0);
        Mat M = Imgproc.getRotationMatrix2D(center, angle, 1.0);
        Imgproc.warpAffine(src, dst, M, new Size(src.width(), src.height()));
        return dst;
    }
}
