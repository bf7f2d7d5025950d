/*
 * Static state shared across the app: one HamProcessing perspective processor, plus the logged-in
 * user and device identity. createPerspective must run first, because every point and reset call
 * is a no-op while processor is null. Points are registered as source-to-destination pairs with
 * coordinates truncated to int. The add...Points helpers register fixed anchors, with source equal
 * to destination, on a rectangle or the image border, listing corners first.
 */
package com.velvitia.face.parody.util;

import android.content.Context;

import com.velvitia.base.resources.UuidStore;
import com.velvitia.face.parody.HamProcessing;

import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;

public class PerspectiveHelper {
    /**
     * Null until createPerspective runs; a single instance is held here.
     */
    public static HamProcessing processor = null;
    public static Context appContext = null;

    /**
     * Empty until getDeviceUid fills it; an empty value triggers a reload.
     */
    public static String deviceUid = "";
    /**
     * -1 means no logged-in user: LoginResponseTask sets it, and logout resets it.
     */
    public static int userId = -1;
    public static String userEmail = "";

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;

    /**
     * Repeat calls keep an existing processor without calling CreatePerspective again.
     */
    public static void createPerspective() {
        if (processor == null) {
            processor = new HamProcessing();
            processor.CreatePerspective();
        }
    }

    /**
     * Registers source mapped to itself, a point that stays fixed; a coordinate of 10.7 truncates
     * to 10.
     */
    public static void addPerspectivePoint(Point source) {
        if (processor != null) {
            processor.AddPerspectivePoint((int) source.x, (int) source.y, (int) source.x, (int) source.y);
        }
    }

    public static void addPerspectiveMapping(Point source, Point destination) {
        if (processor != null) {
            processor.AddPerspectivePoint((int) source.x, (int) source.y, (int) destination.x, (int) destination.y);
        }
    }

    /**
     * Fixes the rectangle's four corners clockwise from top-left: x 10, y 20, width 30, height 40
     * gives (10,20), (40,20), (40,60), (10,60).
     */
    public static void addRectPoints(Rect rt) {
        addPerspectiveMapping(new Point(rt.x, rt.y), new Point(rt.x, rt.y));
        addPerspectiveMapping(new Point(rt.x + rt.width, rt.y), new Point(rt.x + rt.width, rt.y));
        addPerspectiveMapping(new Point(rt.x + rt.width, rt.y + rt.height), new Point(rt.x + rt.width, rt.y + rt.height));
        addPerspectiveMapping(new Point(rt.x, rt.y + rt.height), new Point(rt.x, rt.y + rt.height));
    }

    /**
     * Fixes the image corners, using width-1 and height-1 as the last pixel: 640x480 gives (0,0),
     * (639,0), (0,479), (639,479).
     */
    public static void addCornerPoints(Size srcSize) {
        addPerspectiveMapping(new Point(0, 0), new Point(0, 0));
        addPerspectiveMapping(new Point(srcSize.width - 1, 0), new Point(srcSize.width - 1, 0));
        addPerspectiveMapping(new Point(0, srcSize.height - 1), new Point(0, srcSize.height - 1));
        addPerspectiveMapping(new Point(srcSize.width - 1, srcSize.height - 1), new Point(srcSize.width - 1, srcSize.height - 1));
    }

    public static String getDeviceUid() {
        // Loaded once through UuidStore, then cached in deviceUid.
        if (deviceUid.length() == 0) {
            deviceUid = UuidStore.readOrCreateUuid(".faceparody");
        }
        return deviceUid;
    }

    /**
     * Eight fixed points: the corners plus each edge's midpoint. Midpoints truncate, so width 641
     * puts the top midpoint at x 320.
     */
    public static void addEdgeMidpoints(Size srcSize) {
        addPerspectiveMapping(new Point(0, 0), new Point(0, 0));
        addPerspectiveMapping(new Point(srcSize.width - 1, 0), new Point(srcSize.width - 1, 0));
        addPerspectiveMapping(new Point(0, srcSize.height - 1), new Point(0, srcSize.height - 1));
        addPerspectiveMapping(new Point(srcSize.width - 1, srcSize.height - 1), new Point(srcSize.width - 1, srcSize.height - 1));

        addPerspectiveMapping(new Point(srcSize.width / 2.0, 0), new Point(srcSize.width / 2.0, 0));
        addPerspectivePoint(new Point(srcSize.width - 1, srcSize.height / 2.0));
        addPerspectivePoint(new Point(srcSize.width / 2.0, srcSize.height - 1));
        addPerspectivePoint(new Point(0, srcSize.height / 2.0));
    }

    /**
     * Clears the registered points on the processor; the processor itself stays.
     */
    public static void resetPerspective() {
        if (processor != null) {
            processor.ResetPerspectivePoint();
        }
    }

    /**
     * Twelve fixed points: the corners plus two per edge at 0.33 and 0.66, walked clockwise. Width
     * 300 gives top points at x 99 and 198.
     */
    public static void addThirdEdgePoints(Size srcSize) {
        addPerspectiveMapping(new Point(0, 0), new Point(0, 0));
        addPerspectiveMapping(new Point(srcSize.width - 1, 0), new Point(srcSize.width - 1, 0));
        addPerspectiveMapping(new Point(0, srcSize.height - 1), new Point(0, srcSize.height - 1));
        addPerspectiveMapping(new Point(srcSize.width - 1, srcSize.height - 1), new Point(srcSize.width - 1, srcSize.height - 1));

        addPerspectivePoint(new Point(srcSize.width * 0.33, 0));
        addPerspectivePoint(new Point(srcSize.width * 0.66, 0));

        addPerspectivePoint(new Point(srcSize.width - 1, srcSize.height * 0.33));
        addPerspectivePoint(new Point(srcSize.width - 1, srcSize.height * 0.66));

        addPerspectivePoint(new Point(srcSize.width * 0.66, srcSize.height - 1));
        addPerspectivePoint(new Point(srcSize.width * 0.33, srcSize.height - 1));

        addPerspectivePoint(new Point(0, srcSize.height * 0.66));
        addPerspectivePoint(new Point(0, srcSize.height * 0.33));
    }

    /**
     * Sixteen fixed points: the corners plus three per edge at the quarters, walked clockwise.
     * Width 400 gives top points at x 100, 200 and 300.
     */
    public static void addQuarterEdgePoints(Size srcSize) {
        addPerspectiveMapping(new Point(0, 0), new Point(0, 0));
        addPerspectiveMapping(new Point(srcSize.width - 1, 0), new Point(srcSize.width - 1, 0));
        addPerspectiveMapping(new Point(0, srcSize.height - 1), new Point(0, srcSize.height - 1));
        addPerspectiveMapping(new Point(srcSize.width - 1, srcSize.height - 1), new Point(srcSize.width - 1, srcSize.height - 1));

        addPerspectivePoint(new Point(srcSize.width * 0.25, 0));
        addPerspectivePoint(new Point(srcSize.width * 0.5, 0));
        addPerspectivePoint(new Point(srcSize.width * 0.75, 0));

        addPerspectivePoint(new Point(srcSize.width - 1, srcSize.height * 0.25));
        addPerspectivePoint(new Point(srcSize.width - 1, srcSize.height * 0.5));
        addPerspectivePoint(new Point(srcSize.width - 1, srcSize.height * 0.75));

        addPerspectivePoint(new Point(srcSize.width * 0.75, srcSize.height - 1));
        addPerspectivePoint(new Point(srcSize.width * 0.5, srcSize.height - 1));
        addPerspectivePoint(new Point(srcSize.width * 0.25, srcSize.height - 1));

        addPerspectivePoint(new Point(0, srcSize.height * 0.75));
        addPerspectivePoint(new Point(0, srcSize.height * 0.5));
        addPerspectivePoint(new Point(0, srcSize.height * 0.25));
    }

    @Override
    protected void finalize() throws Throwable {
        // Destroys the shared processor's perspective when an instance of this class is finalized.
        processor.DestroyPerspective();
        super.finalize();
    }
}
