/*
 * Drives FaceSelActivity with a background given as five intent extras, then checks where each
 * kind of face photo leads. A camera shot with a face forwards all five background values, plus
 * the photo's path and its points, to ResultActivity and stores a face-history row. A history
 * photo without a face raises an alert and starts nothing. With no background at all, the screen
 * finishes after its alert. Each test builds its own activity and calls settle() after clicks and
 * results so queued work ends before the assertions run.
 */
package com.velvitia.face.parody;

import static com.velvitia.face.parody.TestSupport.PHOTO;
import static com.velvitia.face.parody.TestSupport.assertStarted;
import static com.velvitia.face.parody.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Picking the face photo for a chosen background. */
@RunWith(RobolectricTestRunner.class)
public class FaceSelActivityTest {


    /**
     * A fresh directory for each test's generated pictures, such as blank.jpg; JUnit deletes it
     * after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void countTasks() {
        TestSupport.countTasks();
    }

    /**
     * Each of the five id_* extras has a distinct value, so the first test can match each one
     * against the back_* or extra_array extra that ResultActivity receives.
     */
    private static Intent background() {
        return new Intent(RuntimeEnvironment.getApplication(), FaceSelActivity.class).putExtra("id_path", "/back.jpg")
                .putExtra("id_data", "1,2").putExtra("id_matrix", "m").putExtra("id_matrix_persp", "p")
                .putExtra("id_extra_array", "{}");
    }

    @Test
    public void aCameraPhotoWithAFaceGoesWithTheBackgroundToTheResultScreen() throws Exception {
        FaceSelActivity activity = Robolectric.buildActivity(FaceSelActivity.class, background()).setup().get();
        activity.findViewById(R.id.facesel_tv_camera).performClick();
        // The camera intent names its output file in EXTRA_OUTPUT; copying PHOTO there before
        // delivering RESULT_OK makes the shot look taken.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get(PHOTO), Paths.get(output.getPath()));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Lets the work queued by the camera result finish before the next started activity is
        // read.
        settle();

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertStarted(ResultActivity.class, result);
        assertEquals("/back.jpg", result.getStringExtra("back_path"));
        assertEquals("1,2", result.getStringExtra("back_data"));
        assertEquals("m", result.getStringExtra("back_matrix"));
        assertEquals("p", result.getStringExtra("back_matrix_persp"));
        assertEquals("{}", result.getStringExtra("extra_array"));
        assertEquals(output.getPath(), result.getStringExtra("face_path"));
        String[] points = result.getStringExtra("face_data").split(",");
        // A count of 154 comma-separated values shows that points were found on PHOTO and passed
        // on as face_data.
        assertEquals(154, points.length);

        // The photo is remembered for the next pick.
        LocalHistoryDb db = new LocalHistoryDb(context).open();
        // Column 1 holds the photo path and column 3 the point string, the same values the result
        // screen received.
        Cursor rows = db.getFaceHistory();
        rows.moveToFirst();
        assertEquals(output.getPath(), rows.getString(1));
        assertEquals(result.getStringExtra("face_data"), rows.getString(3));
        rows.close();
        db.close();
    }

    @Test
    public void aPhotoWithoutAFaceFromTheHistoryTellsSoAndGoesNowhere() throws Exception {
        String blank = TestSupport.jpeg(folder.getRoot(), "blank.jpg", 400, 300, 0xffc0c0c0);
        LocalHistoryDb db = new LocalHistoryDb(context).open();
        // Seeds one history row whose four other fields are empty strings; it becomes the grid's
        // only entry below.
        db.addFaceHistory(blank, "", "", "", "");
        db.close();

        FaceSelActivity activity = Robolectric.buildActivity(FaceSelActivity.class, background()).setup().get();
        settle();
        GridView history = (GridView) activity.findViewById(R.id.facesel_grid_hist);
        assertEquals(1, history.getAdapter().getCount());
        // A null view with position 0 and id 0 is enough to reach the grid's click handling for
        // the first row.
        history.performItemClick(null, 0, 0);
        settle();
        assertEquals(context.getString(R.string.face_not_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Null means nothing was started, so the alert is the whole outcome.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutABackgroundTheScreenEndsAtItsAlert() throws Exception {
        // No extras at all: the alert is already showing once setup returns, before any click.
        FaceSelActivity activity = Robolectric.buildActivity(FaceSelActivity.class).setup().get();
        assertEquals(context.getString(R.string.error_no_background_info),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Finishing is checked only after the positive button's click has been settled.
        assertTrue(activity.isFinishing());
    }
}
