/*
 * Watches connectivity broadcasts and pushes a simple network type to the controllers of
 * registered MRAID web views. One process-wide instance is created from the first context passed
 * in. Adding the first view registers the broadcast receiver, and removing the last view
 * unregisters it. On each broadcast the type is recomputed and sent to every registered
 * MraidWebView only when it differs from lastNetworkType.
 */
package net.daum.adam.publisher.mraid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class NetworkStateReceiver extends BroadcastReceiver {
	private static final String TAG = NetworkStateReceiver.class
			.getSimpleName();
	private static NetworkStateReceiver instance = null;

	private final Context context;
	private final List<?> views;
	private final ConnectivityManager connectivityManager;
	/**
	 * Last type pushed to views: unknown, offline, wifi or cell.
	 */
	private String lastNetworkType = "unknown";

	private NetworkStateReceiver(final Context context) {
		this.context = context;
		views = new ArrayList<Object>();
		connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// connectivityManager must be assigned before this call because getNetworkType reads it.
		lastNetworkType = getNetworkType();
	}

	public static synchronized NetworkStateReceiver getInstance(
			final Context context) {
		if (instance == null) {
			instance = new NetworkStateReceiver(context);
		}
		return instance;
	}

	private void registerReceiver() {
		try {
			final IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			// Register and unregister failures are swallowed, so unregistering while not
			// registered is simply ignored.
			context.registerReceiver(this, filter);
		} catch (Exception e) {
		}
	}

	private void unregisterReceiver() {
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
		}
	}

	public String getNetworkType() {
		// Mapping: no active network or DISCONNECTED gives offline, and UNKNOWN gives unknown. Any
		// other state gives wifi for TYPE_WIFI and cell otherwise. An exception leaves unknown.
		String networkType = "unknown";
		try {
			final NetworkInfo network = connectivityManager
					.getActiveNetworkInfo();
			if (network == null) {
				networkType = "offline";
			} else {
				final State state = network.getState();
				switch (state) {
				case UNKNOWN:
					networkType = "unknown";
					break;
				case DISCONNECTED:
					networkType = "offline";
					break;
				default:
					if (network.getType() == ConnectivityManager.TYPE_WIFI) {
						networkType = "wifi";
					} else {
						networkType = "cell";
					}
					break;
				}
			}
		} catch (Exception e) {
		}
		// While lastNetworkType is still unknown, the first answer computed becomes the baseline.
		if (lastNetworkType.equalsIgnoreCase("unknown")) {
			lastNetworkType = networkType;
		}
		return networkType;
	}

	@SuppressWarnings("unchecked")
	public synchronized void addView(final View view) {
		// The receiver is registered before the add, so it is live as soon as the first view
		// joins; duplicate views are skipped.
		if (views.size() == 0) {
			registerReceiver();
		}
		if (!views.contains(view)) {
			((List<View>) views).add(view);
		}
	}

	@SuppressWarnings("unchecked")
	public void clearViews() {
		if (!views.isEmpty()) {
			// Iterate over a copy, removeView modifies the list
			for (final View view : new ArrayList<View>((List<View>) views)) {
				removeView(view);
			}
		}
		// Unregisters even when the list was empty; the swallowed exception covers the case where
		// removeView already unregistered.
		unregisterReceiver();
	}

	public synchronized void removeView(final View view) {
		if (views.contains(view)) {
			views.remove(view);
			if (views.size() == 0) {
				unregisterReceiver();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			final String networkType = getNetworkType();
			if (!networkType.equals(lastNetworkType)) {
				lastNetworkType = networkType;
				// Views that are not an MraidWebView stay in the list but are never notified.
				for (final View view : (List<View>) views) {
					if (view instanceof MraidWebView) {
						((MraidWebView) view).getViewController()
								.setNetworkState(lastNetworkType);
					}
				}
			}
		}
	}
}
