/*
 * Drives the background chooser under Robolectric against a local server started for each test on
 * a temporary folder. Local rows are seeded through LocalHistoryDb before the activity opens, and
 * Hot and New data by sending API actions from a plain activity. Each test opens BackSelActivity,
 * moves the pager to a tab and settles. It then checks the tab's grid adapter, the intents the
 * activity starts and what it does with the results handed back.
 */
package com.velvitia.face.parody;

import static com.velvitia.face.parody.TestSupport.assertStarted;
import static com.velvitia.face.parody.TestSupport.send;
import static com.velvitia.face.parody.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.velvitia.face.parody.b.ImageLoader;
import com.velvitia.face.parody.util.LoginResult;

import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.LocalServer;
import com.velvitia.face.parody.util.PerspectiveHelper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The background chooser: Local, Hot and New, picking, deleting and making a background. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BackSelActivityTest {

    /**
     * Holds the server's data folder and every test picture, and is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private File data;
    private LocalServer server;

    /** The Hot page next to Local asks the server for its first page as the chooser opens. */
    @Before
    public void startServer() throws Exception {
        TestSupport.countTasks();
        data = folder.newFolder("server");
        // The folder is kept in data so a test can start a second server on the same storage.
        server = TestSupport.server(data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String picture(String name, int color) throws Exception {
        // Each test picture is a 64 x 48 JPEG of one colour in the temporary folder; its path is
        // what the database and the intents carry.
        return TestSupport.jpeg(folder.getRoot(), name, 64, 48, color);
    }

    private static BackSelActivity open() throws InterruptedException {
        // settle is called before any tab is read, since the chooser asks the server for its first
        // Hot page as it opens.
        BackSelActivity activity = Robolectric.buildActivity(BackSelActivity.class).setup().get();
        settle();
        return activity;
    }

    private static BackgroundSelFragment tab(BackSelActivity activity, int index) throws InterruptedException {
        // The pager is moved and settled first, then the adapter hands back the fragment at that
        // index, the one the activity itself works with.
        activity.mPager.setCurrentItem(index);
        settle();
        return activity.mAdapter.getFragment(index);
    }

    private static String path(BackgroundSelFragment fragment, int position) {
        // Every tab's adapter holds BackgroundItem objects; path_full is the full picture path the
        // assertions compare.
        return ((BackgroundItem) fragment.adapter.getItem(position)).path_full;
    }

    @Test
    public void localListsTheSavedBackgroundsAndOpensTheFacePicker() throws Exception {
        // Rows go straight into the history database, which is closed before the activity opens so
        // the chooser reads them itself.
        LocalHistoryDb db = new LocalHistoryDb(context).open();
        db.addHistory(picture("older.jpg", 0xff808080), "1,2", "m1", "p1", "");
        // The pause separates the two additions in time; the list is then expected newest first.
        Thread.sleep(5);
        db.addHistory(picture("newer.jpg", 0xff808080), "3,4", "m2", "p2", "{}");
        db.close();

        BackSelActivity activity = open();
        BackgroundSelFragment local = tab(activity, BackgroundSelFragment.MODE_LOCAL);
        assertEquals(2, local.adapter.getCount());
        assertTrue(path(local, 0).endsWith("newer.jpg"));

        // A click at position 0 with no view; the face picker must get every stored field of that
        // row under its id_ keys.
        local.gridView.performItemClick(null, 0, 0);
        Intent face = shadowOf(activity).getNextStartedActivity();
        assertStarted(FaceSelActivity.class, face);
        assertEquals(path(local, 0), face.getStringExtra("id_path"));
        assertEquals("3,4", face.getStringExtra("id_data"));
        assertEquals("m2", face.getStringExtra("id_matrix"));
        assertEquals("p2", face.getStringExtra("id_matrix_persp"));
        assertEquals("{}", face.getStringExtra("id_extra_array"));
    }

    @Test
    public void aLongPressEditsOrDeletesALocalBackground() throws Exception {
        LocalHistoryDb db = new LocalHistoryDb(context).open();
        db.addHistory(picture("kept.jpg", 0xff808080), "1,2", "m1", "p1", "e1");
        Thread.sleep(5);
        db.addHistory(picture("gone.jpg", 0xff808080), "3,4", "m2", "p2", "e2");
        db.close();
        BackSelActivity activity = open();
        BackgroundSelFragment local = tab(activity, BackgroundSelFragment.MODE_LOCAL);

        // Position 0 is gone.jpg, the newer row; menu item 0 edits it, item 1 below deletes it.
        local.showLongClickMenu(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertStarted(CreateBGActivity.class, edit.intent);
        assertEquals(BackSelActivity.REQUEST_EDIT_RESULT, edit.requestCode);
        // The edit is started for result with edit_mode 1 and the row's perspective and extra
        // values.
        assertEquals(1, edit.intent.getIntExtra("edit_mode", 0));
        assertEquals("p2", edit.intent.getStringExtra("persp_array"));
        assertEquals("e2", edit.intent.getStringExtra("extra_array"));

        local.showLongClickMenu(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Deleting asks for confirmation; the positive button is pressed before the list and the
        // database are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, local.adapter.getCount());
        assertTrue(path(local, 0).endsWith("kept.jpg"));
        db = new LocalHistoryDb(context).open();
        // The deletion reaches the database as well as the adapter: one row is left.
        assertEquals(1, db.getHistory(0).getCount());
        db.close();
    }

    @Test
    public void aNewBackgroundFromTheCameraGoesThroughCreateBgToTheTopOfLocal() throws Exception {
        LocalHistoryDb db = new LocalHistoryDb(context).open();
        db.addHistory(picture("old.jpg", 0xff808080), "1,2", "", "", "");
        db.close();
        BackSelActivity activity = open();
        BackgroundSelFragment local = tab(activity, BackgroundSelFragment.MODE_LOCAL);

        // The menu item opens a source dialog whose item 0 starts the camera.
        shadowOf(activity).clickMenuItem(0x01);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a file under Pictures/FaceParody named IMG_..., where the picture is
        // then looked for.
        assertTrue(output.getPath().contains("/Pictures/FaceParody/IMG_"));
        // The camera answers with no data: the picture is the file it was given.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertStarted(CreateBGActivity.class, create.intent);
        // CreateBGActivity starts from the very path given to the camera.
        assertEquals(output.getPath(), create.intent.getStringExtra("start_path"));

        // Extras as CreateBGActivity returns them on save; the item is not in the database, so a
        // count of 2 proves the chooser built the top item from these extras.
        Intent made = new Intent().putExtra("saved_path", "/made.jpg").putExtra("thumb_path", "/made_thumb")
                .putExtra("data_array", "5,6").putExtra("matrix_array", "m").putExtra("matrix_persp", "p")
                .putExtra("extra_array", "e");
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, made);
        assertEquals(2, local.adapter.getCount());
        BackgroundItem top = (BackgroundItem) local.adapter.getItem(0);
        assertEquals("/made.jpg", top.path_full);
        assertEquals("5,6", top.data_array);
        assertEquals("p", top.persp_array);
        assertEquals("e", top.extra_array);
    }

    @Test
    public void hotAndNewPageTheServersBackgroundsAndAPickDownloadsOneAfterASilentLogin() throws Exception {
        // A bare activity seeds the server; it connects first with the test email so the uploads
        // belong to a user.
        Activity seeder = Robolectric.setupActivity(Activity.class);
        send(seeder, ApiAction.CONNECT, null, "email", TestSupport.EMAIL);
        // One more than a page, so each tab needs a second page to list them all.
        int count = LocalServer.PAGE_SIZE + 1;
        for (int i = 0; i < count; i++) {
            send(seeder, ApiAction.UPLOAD_BACKGROUND, picture("bg" + i + ".jpg", 0xff000000 + i * 0x202020),
                    "data_array", "d" + i, "matrix_array", "m" + i, "persp_array", "p" + i, "extra_array", "e" + i);
        }
        JSONObject newest = send(seeder, ApiAction.GET_USER_LIST, null, "board_type", "background");
        // The oldest one is downloaded twice: Hot lists it first.
        int oldest = newest.getInt("uid_0") - count + 1;
        send(seeder, ApiAction.DOWNLOAD_IMAGE_INFO, null, "uid", String.valueOf(oldest), "board_type", "background");
        send(seeder, ApiAction.DOWNLOAD_IMAGE_INFO, null, "uid", String.valueOf(oldest), "board_type", "background");

        BackSelActivity activity = open();
        BackgroundSelFragment hot = tab(activity, BackgroundSelFragment.MODE_HOT);
        BackgroundSelFragment fresh = tab(activity, BackgroundSelFragment.MODE_NEW);
        for (BackgroundSelFragment tab : new BackgroundSelFragment[] { hot, fresh }) {
            // The grid's end is in view: a scroll event asks for the next page.
            tab.gridView.requestLayout();
            settle();
            // After the second page every upload is listed and page reads 2.
            assertEquals(count, tab.totalBoardCount);
            assertEquals(2, tab.page);
            assertEquals(count, tab.adapter.getCount());
        }
        // Hot puts the twice-downloaded upload first; New puts the newest.
        assertEquals(oldest, ((BackgroundItem) hot.adapter.getItem(0)).uid);
        assertEquals(newest.getInt("uid_0"), ((BackgroundItem) fresh.adapter.getItem(0)).uid);

        // A new server process has forgotten this app's session: the pick logs in silently,
        // then downloads the picture and opens the face picker with it.
        server.stop();
        // Same data folder, new server: the uploads remain but the app's session does not.
        server = TestSupport.server(data);
        fresh.gridView.performItemClick(null, 0, 0);
        settle();
        Intent face = shadowOf(activity).getNextStartedActivity();
        assertStarted(FaceSelActivity.class, face);
        // A positive userId shows the silent login ran before the download.
        assertTrue(PerspectiveHelper.userId > 0);
        File downloaded = new File(face.getStringExtra("id_path"));
        assertTrue(downloaded.length() > 0);
        // The newest upload was made with i = count - 1, which equals newest minus oldest, so its
        // extras end in that number.
        int last = newest.getInt("uid_0") - oldest;
        assertEquals("d" + last, face.getStringExtra("id_data"));
        assertEquals("p" + last, face.getStringExtra("id_matrix_persp"));
        assertEquals("e" + last, face.getStringExtra("id_extra_array"));
    }

    @Test
    public void aNewBackgroundAfterTheScreenWasRecreatedReachesTheShownLocalList() throws Exception {
        ActivityController<BackSelActivity> controller = Robolectric.buildActivity(BackSelActivity.class).setup();
        settle();
        controller.recreate();
        settle();
        BackSelActivity activity = controller.get();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>; this is the
        // Local fragment restored by recreate, and the adapter must hand back that same instance.
        BackgroundSelFragment shown = (BackgroundSelFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.backsel_pager + ":" + BackgroundSelFragment.MODE_LOCAL);
        assertSame(shown, activity.mAdapter.getFragment(BackgroundSelFragment.MODE_LOCAL));

        Intent made = new Intent().putExtra("saved_path", "/made.jpg").putExtra("data_array", "5,6");
        // The result goes straight to onActivityResult; one item in the shown fragment means it
        // reached the restored list, which was empty before.
        activity.onActivityResult(BackSelActivity.REQUEST_CREATE_BG, Activity.RESULT_OK, made);
        assertEquals(1, shown.adapter.getCount());
        assertEquals("/made.jpg", path(shown, 0));
    }

    @Test
    public void aBrokenOffDownloadLeavesNoCachedPictureAndAFailedThumbnailShowsThePlaceholder() throws Exception {
        BackgroundSelFragment hot = tab(open(), BackgroundSelFragment.MODE_HOT);
        // The reply promises a 1000-byte chunk and ends after 100 bytes.
        ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = cut.accept()) {
                // The request is read so the reply follows it; its contents are not checked.
                socket.getInputStream().read(new byte[4096]);
                OutputStream out = socket.getOutputStream();
                // The socket closes when the try block ends, after 100 of the 1000 promised bytes,
                // cutting the body short.
                out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\n".getBytes());
                out.write(new byte[100]);
                out.flush();
            } catch (java.io.IOException e) {
                // the test's assertions tell
            }
        }).start();
        // Only path and pathFull are set; the cache check below looks for cut.jpg, the last part
        // of path.
        LoginResult image = new LoginResult();
        image.path = "bg/cut.jpg";
        image.pathFull = "http://127.0.0.1:" + cut.getLocalPort() + "/bg/cut.jpg";
        // A body that breaks off must give null and leave no partial file in the cache.
        assertNull(new ImageDownloadTask(hot).downloadFile(image));
        cut.close();
        assertFalse(new File(com.velvitia.face.parody.util.CachePaths.getCachePath(hot.getActivity(), "cut.jpg")).exists());

        ImageLoader loader = new ImageLoader(context);
        ImageView view = new ImageView(context);
        loader.display(picture("shown.jpg", 0xff808080), view);
        settle();
        // A readable file shows as a BitmapDrawable.
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        // The view is reused for a picture that cannot be read.
        loader.display(new File(folder.getRoot(), "missing.jpg").getPath(), view);
        settle();
        // getCreatedFromResId shows the drawable now comes from the placeholder resource, so the
        // earlier bitmap does not stay on the reused view.
        assertEquals(R.drawable.icon120_blank, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
