/*
 * Saves the shown bitmap to the device's image store when the save button is pressed, then closes
 * the dialog.
 */
package net.daum.adam.publisher.mraid;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

class SaveImageClickListener implements View.OnClickListener {
	final ImageSaveDialogHandler dialogHandler;
	final Bitmap bitmap;

	SaveImageClickListener(final ImageSaveDialogHandler dialogHandler,
			final Bitmap bitmap) {
		this.dialogHandler = dialogHandler;
		this.bitmap = bitmap;
	}

    @Override
    public void onClick(final View v) {
        // insertImage, called with no title or description, returns the new item's URI, or null on
        // failure, in which case no message is shown.
        final String uri = MediaStore.Images.Media.insertImage(
                dialogHandler.context.getContentResolver(), bitmap, null, null);
        if (uri != null) { // save completed
            Toast.makeText(dialogHandler.context, dialogHandler.completeMessage, Toast.LENGTH_SHORT).show();
        }
        // cancel rather than dismiss, so the dialog's cancel listener also runs.
        dialogHandler.dialog.cancel();
    }
}
