/*
 * AlertHelper's alerts and confirms are shown on a Robolectric activity and read back through
 * ShadowAlertDialog. latest idles the main looper before it fetches the dialog, so a dialog shown
 * through a posted step is already counted. The tests check titles and messages, that the positive
 * button calls the listener that was passed, and that showConfirm without a listener returns a
 * builder without showing anything.
 */
package com.velvitia.base.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertHelperTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latest() {
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void alertsShowTheirTitleAndMessage() {
        // Icon 0 is passed in every call, and no test checks the icon.
        AlertHelper.showAlert(activity, 0, android.R.string.dialog_alert_title, android.R.string.httpErrorBadUrl);
        AlertDialog dialog = latest();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(android.R.string.dialog_alert_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(android.R.string.httpErrorBadUrl), shadowOf(dialog).getMessage().toString());

        // The message may also be passed as a String instead of a resource id.
        AlertHelper.showAlert(activity, 0, android.R.string.dialog_alert_title, "server says no");
        assertEquals("server says no", shadowOf(latest()).getMessage().toString());

        boolean[] clicked = {false};
        AlertHelper.showAlert(activity, 0, android.R.string.dialog_alert_title, android.R.string.httpErrorBadUrl,
                (d, which) -> clicked[0] = true);
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click lets a posted click handler run before clicked is read.
        idle();
        assertTrue(clicked[0]);
    }

    @Test
    public void confirmsLeaveTheBuilderToTheCallerOrShowOkAndCancel() {
        AlertHelper.showAlert(activity, 0, android.R.string.dialog_alert_title, "before");
        AlertDialog before = latest();
        AlertDialog.Builder builder = AlertHelper.showConfirm(activity, 0, android.R.string.dialog_alert_title,
                android.R.string.httpErrorBadUrl);
        // Without a listener, showConfirm shows nothing: the latest dialog is still the alert
        // shown before it.
        assertEquals(before, latest());
        builder.setPositiveButton(android.R.string.ok, null).create().show();
        assertNotSame(before, latest());
        assertEquals(activity.getString(android.R.string.httpErrorBadUrl), shadowOf(latest()).getMessage().toString());

        boolean[] clicked = {false};
        AlertHelper.showConfirm(activity, 0, android.R.string.dialog_alert_title, android.R.string.httpErrorBadUrl,
                (d, which) -> clicked[0] = true);
        AlertDialog confirm = latest();
        // The showConfirm that takes a listener also adds a negative button labelled with
        // android.R.string.cancel.
        assertEquals(activity.getString(android.R.string.cancel),
                confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(clicked[0]);
    }
}
