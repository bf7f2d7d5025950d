package net.daum.adam.publisher.mraid;

import android.view.View;

import net.daum.adam.publisher.impl.http.HttpRequest;

class RetryClickListener implements View.OnClickListener {
	final ImageSaveDialogHandler outer;
	final String uri;

	RetryClickListener(final ImageSaveDialogHandler outer, final String uri) {
		this.outer = outer;
		this.uri = uri;
	}

    @Override
    public void onClick(final View v) {
        // Counted before requesting, so the handler offers no retry once five have been made.
        outer.retryCount++; // max 5
        outer.updateState(0); // progress state
        final HttpRequest request = new HttpRequest(outer);
        request.sendRequest(uri);
    }
}
