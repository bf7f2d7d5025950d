/*
 * Handles the dialog's cancel button by canceling the dialog, which in turn runs the dialog's
 * cancel listener.
 */
package net.daum.adam.publisher.mraid;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {
	final ImageSaveDialogHandler dialogHandler;

	DialogNegativeListener(final ImageSaveDialogHandler dialogHandler) {
		this.dialogHandler = dialogHandler;
	}

    @Override
    public void onClick(final DialogInterface dialog, final int pos) {
        dialog.cancel();
    }
}
