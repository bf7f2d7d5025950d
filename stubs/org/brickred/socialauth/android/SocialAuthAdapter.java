// Stand-in (stubs/) for SocialAuth Android's SocialAuthAdapter: the sign-in and posting service
// (Facebook, Twitter) cannot be had here, so nothing signs in and nothing is posted. enable() puts
// a button per added provider into the given layout; a press "signs in" by answering the
// DialogListener's onComplete with an empty Bundle, only as a stand-in. uploadImageAsync encodes
// the bitmap as the JPEG the post would carry and reports it to the listener on the main thread
// (the Integer is the JPEG's size in bytes), or reports an error when no provider was chosen.
package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class SocialAuthAdapter {

	public enum Provider {
		FACEBOOK, TWITTER
	}

	private final DialogListener dialogListener;
	private final Map<Provider, Integer> providers = new LinkedHashMap<Provider, Integer>();
	private final Map<Provider, String> callbacks = new LinkedHashMap<Provider, String>();
	private Provider current;

	public SocialAuthAdapter(DialogListener listener) {
		dialogListener = listener;
	}

	public void addProvider(Provider provider, int drawable) {
		providers.put(provider, drawable);
	}

	public void addCallBack(Provider provider, String callbackUrl) {
		callbacks.put(provider, callbackUrl);
	}

	public void enable(LinearLayout layout) {
		for (final Map.Entry<Provider, Integer> entry : providers.entrySet()) {
			ImageButton button = new ImageButton(layout.getContext());
			button.setImageResource(entry.getValue());
			button.setContentDescription(entry.getKey().name());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					authorize(v.getContext(), entry.getKey());
				}
			});
			layout.addView(button);
		}
	}

	public void authorize(Context context, Provider provider) {
		current = provider;
		dialogListener.onComplete(new Bundle());
	}

	public void uploadImageAsync(String message, String fileName, final Bitmap bitmap, final int quality,
			final SocialAuthListener<Integer> listener) throws Exception {
		final Provider provider = current;
		final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return provider != null && bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
			}

			@Override
			protected void onPostExecute(Boolean encoded) {
				if (encoded) {
					listener.onExecute(provider.name().toLowerCase(), jpeg.size());
				} else {
					listener.onError(new SocialAuthError("no provider signed in", null));
				}
			}
		}.execute();
	}
}
