/*
 * Retries the image download: counts the attempt, puts the dialog back into progress, and sends a
 * new request for the same uri, handing the request the dialog handler.
 */
package net.daum.adam.publisher.mraid;

import android.view.View;

import net.daum.adam.publisher.impl.http.HttpRequest;

class RetryClickListener implements View.OnClickListener {
	final ImageSaveDialogHandler dialogHandler;
	final String uri;

	RetryClickListener(final ImageSaveDialogHandler dialogHandler, final String uri) {
		this.dialogHandler = dialogHandler;
		this.uri = uri;
	}

    @Override
    public void onClick(final View v) {
        dialogHandler.retryCount++; // max 5
        dialogHandler.updateState(ImageSaveDialogHandler.STATE_PROGRESS);
        final HttpRequest request = new HttpRequest(dialogHandler);
        request.sendRequest(uri);
    }
}
