package com.velvitia.face.parody;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the dialog, then cancels the login on the activity held by the
 * given LoginConnectCallback.
 */
class CancelLoginListener implements DialogInterface.OnClickListener {
    final LoginConnectCallback task;

    CancelLoginListener(LoginConnectCallback task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        task.activity.cancelLogin();
    }
}
