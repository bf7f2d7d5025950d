package com.velvitia.base.resources;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialogs with an icon (0 for none), a title and a message. The shown-flags are shared with
 * DialogView and OverlayLayout, which clear them under lock when they leave the window.
 */
public final class AlertHelper {

	public static final Object lock = new Object();
	public static boolean dialogShown = false;
	public static boolean layerShown = false;
	public static boolean simpleLayer = false;

	private static AlertDialog.Builder builder(Context context, int icon, int title) {
		return new AlertDialog.Builder(context).setIcon(icon).setTitle(title);
	}

	public static void showAlert(Context context, int icon, int title, int message) {
		builder(context, icon, title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showAlert(Context context, int icon, int title, String message) {
		builder(context, icon, title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showAlert(Context context, int icon, int title, int message, DialogInterface.OnClickListener ok) {
		builder(context, icon, title).setMessage(message).setPositiveButton(android.R.string.ok, ok).show();
	}

	/** The builder is returned unshown, for the caller to add its buttons. */
	public static AlertDialog.Builder showConfirm(Context context, int icon, int title, int message) {
		return builder(context, icon, title).setMessage(message);
	}

	public static void showConfirm(Context context, int icon, int title, int message, DialogInterface.OnClickListener ok) {
		showConfirm(context, icon, title, message).setPositiveButton(android.R.string.ok, ok)
			.setNegativeButton(android.R.string.cancel, null).show();
	}
}
