// Stand-in (stubs/) for SocialAuth Android's listener of asynchronous calls; see SocialAuthAdapter.
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String provider, T result);

	void onError(SocialAuthError error);
}
