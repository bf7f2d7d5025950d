package com.velvitia.face.parody;

import android.content.DialogInterface;

/**
 * Dialog button handler that dismisses the dialog, then finishes FaceSelActivity so the user
 * leaves that screen.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {
    final FaceSelActivity activity;

    FinishOnClickListener(FaceSelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
