/*
 * Runs when the image-save dialog is canceled, whether by the back key, the cancel button or after
 * a save, and turns that into a close.
 */
package net.daum.adam.publisher.mraid;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final ImageSaveDialogHandler dialogHandler;

	DialogCancelListener(final ImageSaveDialogHandler dialogHandler) {
		this.dialogHandler = dialogHandler;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		final MraidController controller = (MraidController) dialogHandler.controllerRef
				.get();
		// The controller is held only weakly and may already be gone; the close listener fires
		// only while its state is default.
		if ((controller != null)
				&& controller.getState().isDefault()) {
			if (controller.getWebView().getOnCloseListener() != null) {
				controller.getWebView().getOnCloseListener().onClose();
			}
		}
	}
}
