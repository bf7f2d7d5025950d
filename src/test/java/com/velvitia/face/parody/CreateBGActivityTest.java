/*
 * Exercises the background editor under Robolectric: CreateBGActivity opens on a generated
 * one-colour photo, and its surface is driven with touch events, action-mode callbacks and menu
 * clicks. After a save the tests check the saved files, the single history row and the result
 * intent. Robolectric sends no SurfaceHolder callbacks, so open calls surfaceChanged itself and
 * the upload test calls surfaceCreated and surfaceDestroyed around the login. Colour checks draw a
 * frame into a bitmap and search it for the face colour blended over the photo; the upload test
 * runs against a local server it stops in finally.
 */
package com.velvitia.face.parody;

import static com.velvitia.face.parody.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.ActionMode;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.LocalServer;
import com.velvitia.face.parody.surface.CreateSurface;

import java.io.File;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CreateBGActivityTest {

    /**
     * The photo's one colour; the colour pick and the frame blending below are checked against it.
     */
    private static final int SKIN = Color.rgb(200, 150, 100);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void countTasks() {
        TestSupport.countTasks();
    }

    private String photo() throws Exception {
        // 400 x 300 and one colour throughout, so any point tapped on the photo reads SKIN.
        return TestSupport.jpeg(tmp.getRoot(), "photo.jpg", 400, 300, SKIN);
    }

    private ActivityController<CreateBGActivity> controller;

    private CreateBGActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), CreateBGActivity.class);
        controller = Robolectric.buildActivity(CreateBGActivity.class, intent).setup();
        CreateBGActivity activity = controller.get();
        // No SurfaceHolder callbacks under Robolectric: the surface's own size change fits the photo.
        CreateSurface surface = activity.surface;
        // The surface's own width and height are passed, so the photo is fitted to whatever size
        // the layout gave it.
        surface.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
        return activity;
    }

    /** Menu Save; the upload dialog shows once SaveTask is done. */
    private static AlertDialog save(CreateBGActivity activity) throws InterruptedException {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog seen before the click is kept so an earlier dialog cannot pass for the upload
        // dialog.
        shadowOf(activity).clickMenuItem(5);
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs what the button posted, such as finishing the activity,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickAction(ActionMode.Callback callback, int id) {
        // A fresh menu is filled by onCreateActionMode so findItem can find the item by its id.
        MenuBuilder menu = new MenuBuilder(RuntimeEnvironment.getApplication());
        callback.onCreateActionMode(null, menu);
        callback.onActionItemClicked(null, menu.findItem(id));
    }

    private static void drag(CreateSurface surface, float x0, float y0, float x1, float y1) {
        // Down, move and up at 0, 10 and 20 ms: one straight drag from the first point to the
        // second.
        surface.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        surface.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        surface.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static String[] row(Activity activity) {
        LocalHistoryDb db = new LocalHistoryDb(activity).open();
        Cursor c = db.getHistory(0);
        // Exactly one row is required: an edit saved after a first save must replace that row, not
        // add one.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Columns 1 and 3 to 6, read as picture path, points, matrix, perspective and extra JSON
        // by the assertions.
        String[] row = { c.getString(1), c.getString(3), c.getString(4), c.getString(5), c.getString(6) };
        c.close();
        db.close();
        return row;
    }

    @Test
    public void newBackgroundIsSavedAndReturnedToTheChooser() throws Exception {
        CreateBGActivity activity = open(new Intent().putExtra("start_path", photo()));
        CreateSurface surface = activity.surface;
        AlertDialog upload = save(activity);

        Bitmap saved = BitmapFactory.decodeFile(surface.savePath);
        // The saved picture keeps the photo's width of 400.
        assertEquals(400, saved.getWidth());
        Bitmap thumb = BitmapFactory.decodeFile(surface.outputPath);
        assertEquals(120, thumb.getWidth());
        // The thumbnail is 120 x 100 although the photo is 4:3.
        assertEquals(100, thumb.getHeight());
        String[] row = row(activity);
        assertEquals(surface.savePath, row[0]);
        assertEquals(surface.landmarkJson, row[1]);
        // 77 points, each an x and a y.
        assertEquals(77 * 2, row[1].split(",").length);
        // Nine numbers, a 3 x 3 matrix.
        assertEquals(9, row[2].split(",").length);
        // The perspective was not changed, so both values are zero.
        assertEquals("0.0,0.0", row[3]);
        assertTrue(row[4].contains("\"filter\":\"\""));

        // Cancel keeps the background without uploading it.
        click(upload, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Cancel still returns RESULT_OK with the row's fields as extras, so the chooser can list
        // the new background.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(row[0], result.getStringExtra("saved_path"));
        assertEquals(surface.outputPath, result.getStringExtra("thumb_path"));
        assertEquals(row[1], result.getStringExtra("data_array"));
        assertEquals(row[2], result.getStringExtra("matrix_array"));
        assertEquals(row[3], result.getStringExtra("matrix_persp"));
        assertEquals(row[4], result.getStringExtra("extra_array"));
    }

    @Test
    public void aPhotoThatCannotBeReadEndsTheScreen() {
        CreateBGActivity activity = open(new Intent().putExtra("start_path", new File(tmp.getRoot(), "none.jpg").getPath()));
        // An unreadable start path shows a dialog, and its positive button ends the screen.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editReopensTheSavedBackgroundInPlace() throws Exception {
        CreateBGActivity created = open(new Intent().putExtra("start_path", photo()));
        // The face (at the photo's top left, 109 x 151 on screen) is tilted by its bottom-left
        // handle and moved by its body.
        drag(created.surface, 5, 238, 25, 208);
        // The body drag moves the face 100 pixels right and 34 down.
        drag(created.surface, 55, 166, 155, 200);
        save(created);
        String[] first = row(created);

        // As BackgroundSelFragment.editItem opens it.
        CreateBGActivity edit = open(new Intent().putExtra("start_path", first[0]).putExtra("edit_mode", 1)
                .putExtra("data_array", first[1]).putExtra("matrix_array", first[2])
                .putExtra("persp_array", first[3]).putExtra("extra_array", first[4]));
        save(edit);
        String[] again = row(edit);
        // The edit saves over the same file rather than making a new one.
        assertEquals(first[0], again[0]);
        assertEquals(first[0], edit.surface.savePath);
        // The face stays where it was, to the whole pixels the points are kept in (each save
        // truncates them).
        String[] p1 = first[1].split(","), p2 = again[1].split(",");
        for (int i = 0; i < p1.length; i++) {
            assertEquals(Integer.parseInt(p1[i]), Integer.parseInt(p2[i]), 2);
        }
        String[] m1 = first[2].split(","), m2 = again[2].split(",");
        for (int i = 0; i < m1.length; i++) {
            // Values 2 and 5 are the offset in pixels.
            assertEquals(Float.parseFloat(m1[i]), Float.parseFloat(m2[i]), i == 2 || i == 5 ? 1f : 0.01f);
        }
        assertEquals(first[3], again[3]);
        assertEquals(first[4], again[4]);
    }

    @Test
    public void uploadReachesTheServerAfterALogin() throws Exception {
        // The server's data has its own folder under tmp; finally stops the server even when an
        // assertion fails.
        LocalServer server = TestSupport.server(tmp.newFolder("server"));
        try {
            CreateBGActivity activity = open(new Intent().putExtra("start_path", photo()));
            AlertDialog upload = save(activity);

            // The upload needs the agreement.
            click(upload, DialogInterface.BUTTON_POSITIVE);
            // Without the tick the upload dialog stays open and a second dialog says the agreement
            // is needed.
            assertTrue(upload.isShowing());
            assertEquals(activity.getString(R.string.createbg_share_agreeneed),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            ((CheckBox) upload.findViewById(R.id.dialog_upload_checkbox)).setChecked(true);

            // Without a session the server answers "1": the silent login fails and LoginActivity opens.
            click(upload, DialogInterface.BUTTON_POSITIVE);
            assertFalse(upload.isShowing());
            settle();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName());
            // LoginActivity is started for result with request code 1, and no upload is left
            // running.
            assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
            assertFalse(activity.uploading);

            // The login screen stops this one: its surface is destroyed, which releases the face.
            CreateSurface surface = activity.surface;
            // Created first so the surface has something to destroy when the activity stops.
            surface.surfaceCreated(surface.getHolder());
            controller.pause().stop();
            surface.surfaceDestroyed(surface.getHolder());
            // The device connects; back from the login the user saves and uploads again.
            TestSupport.send(activity, ApiAction.CONNECT, null, "email", TestSupport.EMAIL);
            controller.restart();
            // The result is delivered between restart and resume, the order in which Android calls
            // onActivityResult.
            shadowOf(activity).receiveResult(new Intent(activity, LoginActivity.class), Activity.RESULT_OK, null);
            controller.resume();
            surface.surfaceCreated(surface.getHolder());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Connect success"));
            // A fresh save after the surface came back brings up a new upload dialog.
            upload = save(activity);
            ((CheckBox) upload.findViewById(R.id.dialog_upload_checkbox)).setChecked(true);
            click(upload, DialogInterface.BUTTON_POSITIVE);
            settle();
            assertFalse(activity.uploading);
            AlertDialog complete = ShadowAlertDialog.getLatestAlertDialog();
            // The upload ends in a completion dialog; closing it returns the saved path to the
            // caller.
            assertEquals(activity.getString(R.string.createbg_share_complete), shadowOf(complete).getMessage());
            click(complete, DialogInterface.BUTTON_POSITIVE);
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(activity.surface.savePath, shadowOf(activity).getResultIntent().getStringExtra("saved_path"));

            JSONObject list = TestSupport.send(activity, ApiAction.GET_USER_LIST, null, "board_type", "background");
            // Only this one upload is on the server.
            assertEquals(1, list.getInt("total_count"));
            JSONObject item = TestSupport.send(activity, ApiAction.DOWNLOAD_IMAGE_INFO, null, "uid", String.valueOf(list.getInt("uid_0")));
            String[] row = row(activity);
            // The server holds the same points, matrix, perspective and extra JSON as the local
            // row.
            assertEquals(row[1], item.getString("data"));
            assertEquals(row[2], item.getString("matrix"));
            assertEquals(row[3], item.getString("persp"));
            assertEquals(row[4], item.getString("extra"));
            Bitmap image = BitmapFactory.decodeStream(new URL(item.getString("path_full")).openStream());
            // The full picture fetched from path_full keeps the photo's width.
            assertEquals(400, image.getWidth());
            // The surface created after the login is destroyed again before the server stops.
            surface.surfaceDestroyed(surface.getHolder());
        } finally {
            server.stop();
        }
    }

    /** Colours of the next frame; the face is drawn at 0xbf over the photo. */
    private static boolean frameShows(CreateSurface surface, int color) {
        // The frame is drawn at the surface's size straight into a bitmap, as Robolectric has no
        // real surface to show it on.
        Bitmap frame = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        surface.drawContent(new Canvas(frame));
        // The face channel weighs 191/255 and SKIN 64/255; a face red of 255 gives (255*191 +
        // 200*64)/255 = 241.
        int r = (Color.red(color) * 191 + Color.red(SKIN) * 64) / 255;
        int g = (Color.green(color) * 191 + Color.green(SKIN) * 64) / 255;
        int b = (Color.blue(color) * 191 + Color.blue(SKIN) * 64) / 255;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                int c = frame.getPixel(x, y);
                // Each channel may miss by 4 to allow for rounding; a single matching pixel is
                // enough.
                if (Math.abs(Color.red(c) - r) <= 4 && Math.abs(Color.green(c) - g) <= 4 && Math.abs(Color.blue(c) - b) <= 4)
                    return true;
            }
        }
        return false;
    }

    @Test
    public void templateSizeColourAndFilterChangeTheFace() throws Exception {
        CreateBGActivity activity = open(new Intent().putExtra("start_path", photo()));
        CreateSurface surface = activity.surface;
        TextView upper = (TextView) activity.findViewById(R.id.create_tv_upper);
        // The scale label starts at 1.00x.
        assertTrue(upper.getText().toString().endsWith("1.00x"));

        // One pixel of each template at (100, 60) tells the two templates apart in a drawn frame.
        int sam1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.face_sam1).getPixel(100, 60);
        int sam3 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.face_sam3).getPixel(100, 60);
        // Action 3 of the face callback loads face_sam3: its colour shows and face_sam1's does
        // not.
        clickAction(new CreateBGFaceCallback(activity), 3);
        assertTrue(frameShows(surface, sam3));
        assertFalse(frameShows(surface, sam1));

        clickAction(new CreateBGFaceSizeCallback(activity), 0);
        // Size action 0 lowers the scale by 0.01, shown as 0.99x and saved below as hratio -0.01.
        assertTrue(upper.getText().toString().endsWith("0.99x"));

        // A template whose features lie nearer its right and bottom edges: the parts are cut
        // inside the picture.
        String[] xy = CreateSurface.FACE_POINTS.split(",");
        for (int i = 0; i < xy.length; i++) {
            // Every coordinate moves 50 pixels right and down, bringing the features nearer the
            // template's right and bottom edges.
            xy[i] = String.valueOf(Integer.parseInt(xy[i]) + 50);
        }
        surface.loadFace(activity, R.drawable.face_sam3, String.join(",", xy), false);
        assertTrue(frameShows(surface, sam3));
        // The template goes back to its usual points before the colour and filter steps.
        surface.loadFace(activity, R.drawable.face_sam3, CreateSurface.FACE_POINTS, false);

        // Colour mode, then a tap on the photo picks its colour.
        shadowOf(activity).clickMenuItem(3);
        assertEquals(activity.getString(R.string.face_color_select), upper.getText().toString());
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            // (250, 250) lies inside the 400 x 300 photo, so the picked colour must be SKIN; cr,
            // cg and cb are checked to within 3.
            surface.onTouchEvent(MotionEvent.obtain(0, 0, action, 250, 250, 0));
        }
        // After the pick the label shows the scale again.
        assertTrue(upper.getText().toString().endsWith("0.99x"));

        ((Gallery) activity.findViewById(R.id.create_gallery_filter)).performItemClick(null, 2, 0);

        save(activity);
        JSONObject extra = new JSONObject(row(activity)[4]);
        assertEquals(-0.01, extra.getDouble("hratio"), 1e-6);
        assertEquals(Color.red(SKIN), extra.getInt("cr"), 3);
        assertEquals(Color.green(SKIN), extra.getInt("cg"), 3);
        assertEquals(Color.blue(SKIN), extra.getInt("cb"), 3);
        assertEquals("GRAYSCALE", extra.getString("filter"));
    }

    @Test
    public void aPhotoTurnedAQuarterLeftLoadsAtFullWidth() throws Exception {
        String turned = TestSupport.jpeg(tmp.getRoot(), "turned.jpg", 2000, 1000, SKIN);
        ExifInterface exif = new ExifInterface(turned);
        // ROTATE_270 marks the stored picture as needing a quarter turn to show upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        CreateBGActivity activity = open(new Intent().putExtra("start_path", turned));
        Bitmap source = ReflectionHelpers.getField(activity.surface, "sourceBitmap");
        // Turned, the 2000 x 1000 photo is 1000 x 2000; the loaded bitmap is that at 0.8, giving
        // 800 x 1600.
        assertEquals(800, source.getWidth());
        assertEquals(1600, source.getHeight());
    }
}
