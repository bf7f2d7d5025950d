package com.velvitia.face.parody.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.velvitia.face.parody.util.AdjustmentType;
import com.velvitia.face.parody.util.FaceLandmarks;
import com.velvitia.face.parody.util.FilterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MergeSurfaceFilterTest {

    // The icon200_face landmarks that CreateSurface.saveResult places.
    private static final String POINTS = "0,100,0,132,3,164,12,203,35,240,67,265,96,270,131,262,170,231,192,188,197,155,200,127,199,97,133,9,85,0,39,8,55,69,36,69,19,81,38,80,55,79,74,78,117,79,138,69,160,70,177,84,158,81,138,80,142,86,49,85,67,100,58,93,49,90,41,93,33,98,41,103,49,104,58,103,50,97,143,97,125,100,134,94,143,91,151,93,160,100,151,103,143,105,134,104,108,130,93,129,78,129,75,158,91,150,109,158,126,152,117,161,92,167,69,161,61,152,52,195,66,186,82,183,92,185,101,183,118,185,136,195,112,191,92,193,73,191,73,206,93,209,113,205,127,209,112,218,93,221,76,218,61,211";
    private static final int PART = Color.rgb(40, 60, 200);

    private final Context context = RuntimeEnvironment.getApplication();

    /** A merge as ResultActivity builds it: background with its points, then the face parts. */
    private MergeSurface merge(String extraJson) throws Exception {
        Bitmap back = Bitmap.createBitmap(240, 300, Bitmap.Config.ARGB_8888);
        back.eraseColor(Color.GRAY);
        File file = new File(context.getCacheDir(), "back.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            back.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MergeSurface surface = new MergeSurface(context);
        surface.layout(0, 0, 240, 300);
        assertTrue(surface.loadImage(file.getPath(), POINTS));
        FaceLandmarks face = new FaceLandmarks();
        face.parsePoints(POINTS, 0, 0);
        FaceSettings settings = new FaceSettings();
        settings.loadJson(extraJson);
        surface.addFace("1,0,0,0,1,0,0,0,1", "0.0,0.0", face, settings, part(), part(), part(), part());
        return surface;
    }

    private static Bitmap part() {
        Bitmap part = Bitmap.createBitmap(16, 10, Bitmap.Config.ARGB_8888);
        part.eraseColor(PART);
        return part;
    }

    /** The opaque colours of the face layer, as the next frame draws it. */
    private static List<Integer> faceColors(MergeSurface surface) {
        surface.drawContent(new Canvas(Bitmap.createBitmap(240, 300, Bitmap.Config.ARGB_8888)));
        Bitmap face = ((FaceEditor) surface.layers.get(0)).faceBitmap;
        List<Integer> colors = new ArrayList<Integer>();
        for (int y = 0; y < face.getHeight(); y++) {
            for (int x = 0; x < face.getWidth(); x++) {
                if (Color.alpha(face.getPixel(x, y)) == 255)
                    colors.add(face.getPixel(x, y));
            }
        }
        assertFalse(colors.isEmpty());
        return colors;
    }

    @Test
    public void storedFilterNameFiltersTheFaceAndNoneRestoresIt() throws Exception {
        FaceSettings stored = new FaceSettings();
        stored.filterName = FilterFactory.create(AdjustmentType.GRAYSCALE);
        MergeSurface surface = merge(stored.toJson());
        for (int c : faceColors(surface)) {
            assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c) && c != Color.BLACK);
        }

        // The filter gallery's path: FilterApplyTask sets the name, then moves the face by nothing.
        surface.setFilterNameToObject(FilterFactory.create(AdjustmentType.SEPIA));
        surface.moveFace(0f, 0f);
        for (int c : faceColors(surface)) {
            assertTrue(Color.red(c) > Color.green(c) && Color.green(c) > Color.blue(c));
        }

        surface.setFilterNameToObject("none");
        surface.moveFace(0f, 0f);
        for (int c : faceColors(surface)) {
            assertEquals(PART, c);
        }
    }

    @Test
    public void hueSaturationAndLightnessMoveTheFacePixels() throws Exception {
        MergeSurface surface = merge("");
        assertTrue(surface.commitFilters());

        surface.setHue(50, true);
        assertEquals(50, surface.getHuePercent());
        for (int c : faceColors(surface)) {
            assertTrue(Color.red(c) > Color.blue(c) && Color.green(c) > Color.blue(c));
        }

        surface.setSaturation(0, true);
        assertEquals(0, surface.getSaturationPercent());
        int gray = faceColors(surface).get(0);
        for (int c : faceColors(surface)) {
            assertTrue(gray == c && Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        }

        surface.setLightness(100, true);
        assertEquals(100, surface.getLightnessPercent());
        for (int c : faceColors(surface)) {
            assertEquals(Math.min(255, Color.red(gray) * 2), Color.red(c), 1);
        }
    }
}
