/*
 * Exercises ResultActivity end to end. extras() writes a real background PNG with icon200_face
 * drawn at FACE_X, FACE_Y, reads the face's points with that offset, and takes the face points
 * GradientFilter finds on PHOTO; start() then opens the screen, waits and draws one frame. save()
 * triggers Save and decodes the written file, while changed() and grey() count pixels inside the
 * 201 by 271 face box, so edits are judged by thresholds rather than exact pixels. Tests cover
 * saving with a history row, resize, filter and transparency edits, upload with login, sharing,
 * and a missing extra.
 */
package com.velvitia.face.parody;

import static com.velvitia.face.parody.TestSupport.PHOTO;
import static com.velvitia.face.parody.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.LocalServer;

import com.velvitia.face.parody.util.BitmapUtils;
import com.velvitia.face.parody.util.FaceLandmarks;
import com.velvitia.face.parody.util.GradientFilter;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    // The icon200_face landmarks that CreateSurface.saveResult places.
    private static final String POINTS = "0,100,0,132,3,164,12,203,35,240,67,265,96,270,131,262,170,231,192,188,197,155,200,127,199,97,133,9,85,0,39,8,55,69,36,69,19,81,38,80,55,79,74,78,117,79,138,69,160,70,177,84,158,81,138,80,142,86,49,85,67,100,58,93,49,90,41,93,33,98,41,103,49,104,58,103,50,97,143,97,125,100,134,94,143,91,151,93,160,100,151,103,143,105,134,104,108,130,93,129,78,129,75,158,91,150,109,158,126,152,117,161,92,167,69,161,61,152,52,195,66,186,82,183,92,185,101,183,118,185,136,195,112,191,92,193,73,191,73,206,93,209,113,205,127,209,112,218,93,221,76,218,61,211";
    /**
     * Top-left corner of icon200_face on the background; changed() and grey() scan their box from
     * this corner.
     */
    private static final int FACE_X = 100, FACE_Y = 80;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * What the face picker sends: a saved background (icon200_face on a green field, with its
     * points) and the photo with the points GradientFilter finds on it decoded 800 px wide.
     */
    private Intent extras() throws Exception {
        // 400x480 is the size the saved picture must keep, as the first test asserts.
        Bitmap back = Bitmap.createBitmap(400, 480, Bitmap.Config.ARGB_8888);
        back.eraseColor(Color.rgb(40, 120, 60));
        new Canvas(back).drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon200_face), FACE_X, FACE_Y, null);
        File file = folder.newFile("back.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            back.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FaceLandmarks backPoints = new FaceLandmarks();
        backPoints.parsePoints(POINTS, -FACE_X, -FACE_Y);

        Mat rgba = new Mat();
        // GradientFilter.getLandmarks works on a single-channel Mat, so the RGBA copy of the
        // decoded photo is converted to grey first.
        Utils.bitmapToMat(BitmapUtils.decodeScaledBitmap(context, PHOTO, 800), rgba);
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        FaceLandmarks facePoints = new FaceLandmarks();
        facePoints.setPointsFromInts(GradientFilter.getLandmarks(gray));

        return new Intent(context, ResultActivity.class).putExtra(ResultActivity.BACK_PATH, file.getPath())
                .putExtra(ResultActivity.BACK_DATA, backPoints.toPointString())
                .putExtra(ResultActivity.BACK_MATRIX, "1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0")
                .putExtra(ResultActivity.BACK_MATRIX_PERSP, "0.0,0.0").putExtra(ResultActivity.EXTRA_ARRAY, "")
                .putExtra(ResultActivity.FACE_PATH, PHOTO).putExtra(ResultActivity.FACE_DATA, facePoints.toPointString());
    }

    @Before
    public void countTasks() {
        // Runs before every test; missingExtraEndsInTheErrorDialogAlone later expects
        // TestSupport.started() to be 0.
        TestSupport.countTasks();
    }

    /** The screen as the face picker opens it, once the face is merged and drawn. */
    private ResultActivity start() throws Exception {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, extras()).setup().get();
        settle();
        // No progress and no dialog showing confirm that the merge ended without an error before
        // the first frame is drawn.
        assertFalse(activity.progressShown);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        draw(activity);
        return activity;
    }

    /** A frame, as the surface's render thread draws it. */
    private static void draw(ResultActivity activity) {
        // The frame goes to an off-screen bitmap of the surface's size; tests call this after each
        // edit and before saving.
        activity.surface.drawContent(new Canvas(Bitmap.createBitmap(activity.surface.getWidth(), activity.surface.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Menu "Save": the saved picture as a Bitmap. */
    private static Bitmap save(ResultActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(5);
        settle();
        // savePath is set by the save just made, so decoding it yields the picture that was just
        // written.
        Bitmap saved = BitmapFactory.decodeFile(activity.surface.savePath);
        assertNotNull(saved);
        return saved;
    }

    /** How many pixels of the background's face box differ by more than a JPEG's noise. */
    private static int changed(Bitmap a, Bitmap b) {
        int n = 0;
        // The box spans 201 by 271 pixels from FACE_X, FACE_Y: 54,471 pixels in all.
        for (int y = FACE_Y; y < FACE_Y + 271; y++) {
            for (int x = FACE_X; x < FACE_X + 201; x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                // A summed channel difference over 30 counts as changed: for example, 10 on each
                // channel sums to 30 and is not counted, while 11 on each is.
                if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q)) > 30)
                    n++;
            }
        }
        return n;
    }

    @Test
    public void mergedFaceIsSavedAsJpegWithAHistoryRowThenTheUploadDialog() throws Exception {
        ResultActivity activity = start();
        Bitmap saved = save(activity);

        // The path must lie under Pictures/FaceParody, with an IMG_ name of two digit groups
        // ending in _app.jpg.
        assertTrue(activity.surface.savePath.matches(".*/Pictures/FaceParody/IMG_\\d+_\\d+_app\\.jpg"));
        assertEquals(400, saved.getWidth());
        assertEquals(480, saved.getHeight());
        Bitmap back = BitmapFactory.decodeFile(activity.getIntent().getStringExtra(ResultActivity.BACK_PATH));
        // More than 2000 of the 54,471 box pixels must differ from the plain background, which
        // shows the face was merged in.
        assertTrue(changed(back, saved) > 2000);

        LocalHistoryDb db = new LocalHistoryDb(context).open();
        Cursor rows = db.getSaveHistory();
        // Exactly one row for one save, holding savePath in column 1 and the surface's
        // landmarkJson in column 3.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(activity.surface.savePath, rows.getString(1));
        assertEquals(activity.surface.landmarkJson, rows.getString(3));
        db.close();

        AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
        // Saving opens the upload dialog at once, with its agreement checkbox.
        assertTrue(upload.isShowing());
        assertNotNull(upload.findViewById(R.id.dialog_upload_checkbox));
    }

    @Test
    public void resizeFilterAndTransparencyChangeTheSavedPicture() throws Exception {
        ResultActivity activity = start();
        Bitmap merged = save(activity);

        // Resize: move mode and the size action mode; FaceDown ten times.
        shadowOf(activity).clickMenuItem(2);
        // Menu item 2 sets move mode and opens an action mode, which is read from the action bar's
        // private mActionMode field.
        assertTrue(activity.surface.isMoveObject());
        ActionMode mode = ReflectionHelpers.getField(activity.getActionBar(), "mActionMode");
        for (int i = 0; i < 10; i++) {
            // Settling after each of the ten presses lets every step take effect before the next.
            mode.getMenu().performIdentifierAction(Menu.FIRST + 1, 0);
            settle();
        }
        draw(activity);
        Bitmap resized = save(activity);
        // More than 500 changed box pixels between the merged and resized saves show that the size
        // change reached the file.
        assertTrue(changed(merged, resized) > 500);

        // The filter gallery: grayscale turns the face parts grey.
        shadowOf(activity).clickMenuItem(4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_lin_filter).getVisibility());
        activity.filterGallery.performItemClick(null, 2, 0);
        settle();
        draw(activity);
        Bitmap gray = save(activity);
        // The grey count in the same box must rise by more than 500 over the resized save.
        assertTrue(grey(gray) > grey(resized) + 500);

        // HSL/Trans: transparency slid to 0 leaves little of the face parts.
        shadowOf(activity).clickMenuItem(3);
        mode = ReflectionHelpers.getField(activity.getActionBar(), "mActionMode");
        // Item 3 of this action mode brings up the seek bar for transparency.
        mode.getMenu().performIdentifierAction(3, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_lin_seekbar).getVisibility());
        activity.seekBar.setProgress(0);
        draw(activity);
        Bitmap faded = save(activity);
        Bitmap back = BitmapFactory.decodeFile(activity.getIntent().getStringExtra(ResultActivity.BACK_PATH));
        // The faded save may differ from the background in fewer than a quarter as many pixels as
        // the grayscale save did.
        assertTrue(changed(back, faded) < changed(back, gray) / 4);
    }

    @Test
    public void transparencyMovedBeforeTheFirstFrameIsKept() throws Exception {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, extras()).setup().get();
        settle();
        shadowOf(activity).clickMenuItem(3);
        ActionMode mode = ReflectionHelpers.getField(activity.getActionBar(), "mActionMode");
        mode.getMenu().performIdentifierAction(3, 0);
        // No frame has fitted the new background yet; 0 on the slider is alpha 10 of 255.
        activity.seekBar.setProgress(0);
        // 10 of 255 is 3.9 percent; the expected value 3 is its whole part.
        assertEquals(3, activity.surface.getAlphaPercent());
    }

    /** Grey pixels in the background's face box. */
    private static int grey(Bitmap b) {
        int n = 0;
        for (int y = FACE_Y; y < FACE_Y + 271; y++) {
            for (int x = FACE_X; x < FACE_X + 201; x++) {
                int p = b.getPixel(x, y);
                // Grey means red, green and blue within 10 of each other: (120,125,118) counts,
                // but (120,135,120) does not.
                if (Math.abs(Color.red(p) - Color.green(p)) < 10 && Math.abs(Color.green(p) - Color.blue(p)) < 10)
                    n++;
            }
        }
        return n;
    }

    @Test
    public void uploadLogsInThenReachesTheServer() throws Exception {
        LocalServer server = TestSupport.server(folder.newFolder("server"));
        try {
            ResultActivity activity = start();
            save(activity);
            AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
            // Without the checkbox, OK leaves the upload dialog showing and raises the agreement
            // alert on top of it.
            upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(upload.isShowing());
            assertEquals(context.getString(R.string.createbg_share_agreeneed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

            // Agreed, without a session: "1", a silent login that fails, then the login screen.
            ((CheckBox) upload.findViewById(R.id.dialog_upload_checkbox)).setChecked(true);
            upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
            // The login is started for a result under REQUEST_CONNECT, which receiveResult answers
            // below.
            assertEquals(ResultActivity.REQUEST_CONNECT, started.requestCode);

            // The account is added only after the login screen was requested, so the silent login
            // before it had none.
            TestSupport.addAccount(context);
            assertEquals(Activity.RESULT_OK, shadowOf(TestSupport.logIn(started.intent)).getResultCode());
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
            // The toast is compared as a literal string rather than a resource.
            assertEquals("Connect success! please upload again.", ShadowToast.getTextOfLatestToast());

            // Saving again brings up a fresh upload dialog for the second, logged-in attempt.
            save(activity);
            upload = ShadowAlertDialog.getLatestAlertDialog();
            ((CheckBox) upload.findViewById(R.id.dialog_upload_checkbox)).setChecked(true);
            upload.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(context.getString(R.string.createbg_share_complete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

            // The server holds the picture and the four arrays.
            JSONObject item = TestSupport.send(activity, ApiAction.DOWNLOAD_IMAGE_INFO, null, "uid", "1");
            assertEquals("result/1.jpg", item.getString("path"));
            assertEquals(activity.surface.landmarkJson, item.getString("data"));
            assertEquals(activity.surface.viewMatrixJson, item.getString("matrix"));
            assertEquals(activity.surface.fOffsetJson, item.getString("persp"));
            assertEquals(activity.surface.editingJson, item.getString("extra"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void shareSendsTheSavedPictureAndKakaoButtonsNeedTheirApps() throws Exception {
        // Installing only com.kakao.talk makes the kakao button visible and leaves the story
        // button GONE.
        PackageInfo kakao = new PackageInfo();
        kakao.packageName = "com.kakao.talk";
        shadowOf(context.getPackageManager()).installPackage(kakao);
        ResultActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_btn_link_kakao).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.result_btn_link_kakaostory).getVisibility());

        shadowOf(activity).clickMenuItem(6);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_lin_sharebox).getVisibility());
        activity.findViewById(R.id.result_btn_link_kakao).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.kakao.talk", sent.getPackage());
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // EXTRA_STREAM points at the saved file itself, and that file decodes as an image.
        assertEquals(activity.surface.savePath, picture.getPath());
        assertNotNull(BitmapFactory.decodeFile(picture.getPath()));

        activity.findViewById(R.id.result_btn_email).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent sits inside the chooser under EXTRA_INTENT and carries the same picture
        // Uri.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Face Parody", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(picture, email.getParcelableExtra(Intent.EXTRA_STREAM));

        // Facebook, through the sign-in stand-in: the captured picture goes to the upload listener.
        ViewGroup social = (ViewGroup) activity.findViewById(R.id.camera_lin_sharebox);
        // Two social buttons; child 0 is the one that signs in and uploads.
        assertEquals(2, social.getChildCount());
        social.getChildAt(0).performClick();
        // The progress flag is up while the upload runs.
        assertTrue(activity.progressShown);
        // A second sign-in while the upload runs only asks to wait: the picture being sent stays.
        Bitmap sending = activity.uploadBitmap;
        social.getChildAt(0).performClick();
        assertSame(sending, activity.uploadBitmap);
        assertFalse(sending.isRecycled());
        settle();
        // After settle() the upload ends: progress is hidden and the upload toast is shown.
        assertFalse(activity.progressShown);
        assertEquals("Uploaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingExtraEndsInTheErrorDialogAlone() throws Exception {
        Intent intent = extras();
        // Removing BACK_PATH alone is enough to reach the error path.
        intent.removeExtra(ResultActivity.BACK_PATH);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // Only the main looper is idled here, not settle(); started() staying 0 shows that no
        // counted task began.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, TestSupport.started());
        // Exactly one dialog is shown: the error, without a progress dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.error_no_background_info), shadowOf(error).getMessage());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
