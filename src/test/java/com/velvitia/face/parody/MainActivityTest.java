/*
 * Covers the start flow and the three-tab main screen. Tests that talk to the network run against
 * a LocalServer started on a temporary folder. Helpers set state up first: uploadResults connects
 * a plain Activity as TestSupport.EMAIL and posts results, and LocalHistoryDb rows provide the
 * saved pictures. main() and myUpload() build MainActivity and move its pager, then settle() so
 * fragment loading completes before fields such as adapter, page and totalBoardCount are read.
 * Each test that starts a server stops it in finally, so a failed assertion does not leave it
 * running.
 */
package com.velvitia.face.parody;

import static com.velvitia.face.parody.TestSupport.assertStarted;
import static com.velvitia.face.parody.TestSupport.send;
import static com.velvitia.face.parody.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.ApiUrlBuilder;
import com.velvitia.face.parody.server.LocalServer;
import com.velvitia.face.parody.util.PerspectiveHelper;

import java.io.File;
import java.net.ServerSocket;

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

/** The start, the main screen's three tabs, and logging in and out from My Upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MainActivityTest {

    /**
     * Holds the server data folders and the generated pictures for one test; JUnit deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void countTasks() {
        TestSupport.countTasks();
    }

    /**
     * Writes a 64x48 JPEG into the temp folder and returns its path, used both for history rows
     * and for uploads.
     */
    private String picture(String name) throws Exception {
        return TestSupport.jpeg(folder.getRoot(), name, 64, 48, 0xff3a6ea5);
    }

    /** Results uploaded by the user that EMAIL connects from this device. */
    private void uploadResults(int count) throws Exception {
        // Any set-up Activity serves as the context for send(); the uploads are made after a
        // CONNECT with the test email.
        Activity seeder = Robolectric.setupActivity(Activity.class);
        send(seeder, ApiAction.CONNECT, null, "email", TestSupport.EMAIL);
        for (int i = 0; i < count; i++) {
            // Each upload gets its own file name (result0.jpg, result1.jpg and so on), so files
            // never overwrite each other in the temp folder.
            send(seeder, ApiAction.UPLOAD_BOARDRESULT, picture("result" + i + ".jpg"), "data_array", "1,2");
        }
    }

    /**
     * Builds MainActivity with no intent and waits for its startup work before handing it back.
     */
    private static MainActivity main() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    private static MyUploadFragment myUpload(MainActivity activity) throws InterruptedException {
        // Page 2 is My Upload; the fragment is taken from the adapter after settle() so its view
        // already exists for connected().
        activity.mPager.setCurrentItem(2);
        settle();
        return (MyUploadFragment) activity.mAdapter.getItem(2);
    }

    /**
     * Both layouts are checked, so a state where both are visible still counts as not connected.
     */
    private static boolean connected(MyUploadFragment fragment) {
        View view = fragment.getView();
        return view.findViewById(R.id.mainmy_lin_connect).getVisibility() == View.VISIBLE
                && view.findViewById(R.id.mainmy_lin_notconnect).getVisibility() == View.GONE;
    }

    /**
     * Clicks OK on the newest alert only, so callers must confirm dialogs in the order they
     * appear.
     */
    private static void confirm() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void introOpensTheMainScreenWithItsTabsAndStartButton() throws Exception {
        // The server starts before IntroActivity, whose startup is expected to leave
        // server.getUrl() in ApiUrlBuilder.fpData.
        LocalServer server = TestSupport.server(folder.newFolder("server"));
        try {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            settle();
            assertEquals(server.getUrl(), ApiUrlBuilder.fpData);
            assertTrue(intro.isFinishing());
            Intent started = shadowOf(intro).getNextStartedActivity();
            assertStarted(MainActivity.class, started);

            // The main screen is built from the exact intent the intro started, not from a fresh
            // one.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
            settle();
            ActionBar bar = activity.getSupportActionBar();
            assertEquals(3, bar.getTabCount());
            String[] titles = context.getResources().getStringArray(R.array.main_tab_title);
            for (int i = 0; i < 3; i++) {
                assertEquals(titles[i], bar.getTabAt(i).getText());
            }
            // Moving the pager must select the tab, and selecting a tab must move the pager; both
            // directions are checked.
            activity.mPager.setCurrentItem(1);
            settle();
            assertEquals(1, bar.getSelectedNavigationIndex());
            bar.setSelectedNavigationItem(0);
            assertEquals(0, activity.mPager.getCurrentItem());
            // The start put the sample pictures in place.
            assertTrue(new File(activity.getFilesDir(), "bg_sample6_thumb.png").length() > 0);
            assertTrue(new File(activity.getFilesDir(), "sample1.png").length() > 0);

            activity.findViewById(R.id.main_btn_start).performClick();
            assertStarted(BackSelActivity.class, shadowOf(activity).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    @Test
    public void recentListsTheSavedResultsNewestFirst() throws Exception {
        LocalHistoryDb db = new LocalHistoryDb(context).open();
        db.addSaveHistory(picture("older.jpg"), "1,2", "", "", "");
        // The short sleep gives the second row a later timestamp, so newest-first order is decided
        // by time and not by a tie.
        Thread.sleep(5);
        db.addSaveHistory(picture("newer.jpg"), "3,4", "", "", "");
        db.close();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        GridView grid = (GridView) controller.get().findViewById(R.id.mysave_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // newer.jpg at position 0 shows the grid is sorted newest first.
        assertEquals(new File(folder.getRoot(), "newer.jpg").getPath(), ((SaveItem) grid.getAdapter().getItem(0)).path);

        // A result saved while another screen is in front shows once the main screen returns.
        controller.pause().stop();
        // The row is added while the activity is stopped, so only the restart and resume can bring
        // it into the grid.
        db = new LocalHistoryDb(context).open();
        db.addSaveHistory(picture("saved.jpg"), "5,6", "", "", "");
        db.close();
        controller.restart().resume();
        settle();
        // 3 items with saved.jpg first: the grid reloaded on return and kept its newest-first
        // order.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(new File(folder.getRoot(), "saved.jpg").getPath(), ((SaveItem) grid.getAdapter().getItem(0)).path);
    }

    @Test
    public void userUploadPagesThroughTheServersResults() throws Exception {
        LocalServer server = TestSupport.server(folder.newFolder("server"));
        try {
            // PAGE_SIZE + 2 uploads need exactly two pages: one full page and a second page
            // holding 2 results.
            uploadResults(LocalServer.PAGE_SIZE + 2);
            MainActivity activity = main();
            activity.mPager.setCurrentItem(1);
            settle();
            MainUserFragment users = (MainUserFragment) activity.mAdapter.getItem(1);
            // The grid's end is in view: a scroll event asks for the next page.
            users.gridView.requestLayout();
            settle();
            // totalBoardCount comes from the server, while page being 2 and the adapter count show
            // that the second page was fetched and appended.
            assertEquals(LocalServer.PAGE_SIZE + 2, users.totalBoardCount);
            assertEquals(2, users.page);
            assertEquals(LocalServer.PAGE_SIZE + 2, users.imageAdapter.getCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void myUploadConnectsListsDeletesAndDisconnects() throws Exception {
        LocalServer server = TestSupport.server(folder.newFolder("server"));
        try {
            // The account is added before any login, as every test in this file that logs in does.
            TestSupport.addAccount(context);
            uploadResults(2);
            MainActivity activity = main();
            MyUploadFragment mine = myUpload(activity);
            // The seeder's earlier CONNECT does not make this screen show as connected.
            assertFalse(connected(mine));

            mine.getView().findViewById(R.id.mainmy_btn_connect).performClick();
            // The connect button starts LoginActivity for a result under REQUEST_LOGIN, which
            // receiveResult below answers.
            ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
            assertStarted(LoginActivity.class, login.intent);
            assertEquals(MainActivity.REQUEST_LOGIN, login.requestCode);
            // logIn drives the login screen on its own; its RESULT_OK is then handed to
            // MainActivity with receiveResult.
            assertEquals(Activity.RESULT_OK, shadowOf(TestSupport.logIn(login.intent)).getResultCode());
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
            settle();
            assertTrue(connected(mine));
            // 2 rows: the two results that uploadResults posted.
            assertEquals(2, mine.adapter.getCount());

            // A row's delete button, confirmed, deletes it on the server; the alert's OK reloads.
            mine.adapter.getView(0, null, mine.listView).findViewById(R.id.listmy_btn_close).performClick();
            confirm();
            assertEquals(context.getString(R.string.deleted), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            confirm();
            assertEquals(1, mine.adapter.getCount());

            // The header's funb_tv_s100 item, once confirmed, disconnects: the layout flips back
            // and the stored token is cleared.
            mine.headerView.findViewById(R.id.funb_tv_s100).performClick();
            confirm();
            assertFalse(connected(mine));
            assertNull(new AuthPreferences(context).getToken());
            // A LOGIN reply without duid shows the session is gone on the server side too.
            assertFalse(send(activity, ApiAction.LOGIN, null).has("duid"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLaterStartLogsInSilentlyAfterTheServerForgotTheSession() throws Exception {
        // The second server below reuses this data folder, so the account and the uploaded result
        // outlive the first server.
        File data = folder.newFolder("server");
        LocalServer server = TestSupport.server(data);
        TestSupport.addAccount(context);
        TestSupport.logIn(new Intent(context, LoginActivity.class));
        send(Robolectric.setupActivity(Activity.class), ApiAction.UPLOAD_BOARDRESULT, picture("mine.jpg"), "data_array", "1,2");
        server.stop();

        // A new server process and a new app process: no session on either side.
        server = TestSupport.server(data);
        try {
            MyUploadFragment mine = myUpload(main());
            assertTrue(connected(mine));
            // userId is a static field; a positive value shows the silent login ran during
            // startup.
            assertTrue(PerspectiveHelper.userId > 0);
            assertEquals(1, mine.adapter.getCount());

            // A board request that gets no reply shows the server error; the next one loads.
            server.stop();
            mine.headerView.findViewById(R.id.funb_tv_s1).performClick();
            settle();
            assertEquals(context.getString(R.string.error_server_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            // The explicit LOGIN runs before the s2 click, so the reload is made with a session on
            // the new server.
            server = LocalServer.startForApp(data);
            send(mine.getActivity(), ApiAction.LOGIN, null);
            mine.headerView.findViewById(R.id.funb_tv_s2).performClick();
            settle();
            assertEquals(1, mine.adapter.getCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFailedConnectShowsItsAlertAndCancelsTheLogin() throws Exception {
        LocalServer server = TestSupport.server(folder.newFolder("server"));
        // Binding port 0 lets the system pick a free port; this socket is never served, and
        // baseHost points the app at it so the connect gets no usable reply.
        try (ServerSocket closed = new ServerSocket(0)) {
            TestSupport.addAccount(context);
            ApiUrlBuilder.baseHost = "http://127.0.0.1:" + closed.getLocalPort();
            LoginActivity login = TestSupport.logIn(new Intent(context, LoginActivity.class));
            assertEquals(context.getString(R.string.try_later), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            confirm();
            assertTrue(login.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
            // The failed connect leaves userId at -1 rather than a positive id.
            assertEquals(-1, PerspectiveHelper.userId);
        } finally {
            server.stop();
        }
    }

    @Test
    public void listsOrderEqualTimesAsEqual() {
        // Recent sorts saves and User Upload sorts uploads newest first; a tie is no order at all.
        SaveItem save = new SaveItem();
        // Comparing an item with itself is the tie case; null is the comparators' constructor
        // argument, and compare gives 0 with it.
        save.regDate = 5;
        assertEquals(0, new TimeDescComparator(null).compare(save, save));
        ImageItem upload = new ImageItem();
        upload.regdate = 5;
        assertEquals(0, new DateComparator(null).compare(upload, upload));
    }
}
