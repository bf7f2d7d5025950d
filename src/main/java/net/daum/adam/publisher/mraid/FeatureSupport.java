/*
 * Answers which MRAID features the device can use: SMS, phone, calendar, picture storing and
 * inline video. isSupported dispatches on the feature to a private check. Each check computes its
 * answer once and stores it in a static field, so the context of the first FeatureSupport to ask
 * decides the answer for every later instance in the process. Phone, SMS and calendar count as
 * supported when the app holds the needed permission or, failing that, when some activity can
 * handle a sample intent.
 */
package net.daum.adam.publisher.mraid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import java.lang.reflect.Method;
import java.util.List;

final class FeatureSupport {
	final static String TAG = FeatureSupport.class.getSimpleName();
	/**
	 * Cached answers; null means not yet computed.
	 */
	private static Boolean smsSupported = null;
	private static Boolean telSupported = null;
	private static Boolean calendarSupported = null;
	private static Boolean storePictureSupported = null;
	private static Boolean inlineVideoSupported = null;

	private final Context context;

	public FeatureSupport(final Context context) {
		this.context = context;
	}

	private boolean isInlineVideoSupported() {
		// Supported only from API 16, with an Activity context whose decor view reports hardware
		// acceleration and whose window carries the hardware-accelerated flag.
		if (inlineVideoSupported == null) {
			inlineVideoSupported = false;
			if ((Build.VERSION.SDK_INT >= 16)
					&& (context instanceof Activity)) {
				final Activity activity = (Activity) context;
				if (isHardwareAccelerated(activity.getWindow().getDecorView())) {
					final Window window = activity.getWindow();
					if (window != null) {
						final LayoutParams lp = window.getAttributes();
						if ((lp.flags & LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0) {
							inlineVideoSupported = true;
						}
					}
				}
			} else {
				inlineVideoSupported = false;
			}
		}
		return inlineVideoSupported;
	}

	/**
	 * True when at least one activity matches the intent, queried with no flags; an empty list
	 * gives false.
	 */
	public static boolean canHandleIntent(final Context context,
			final Intent intent) {
		final PackageManager packageManager = context.getPackageManager();

		final List<?> activities = packageManager.queryIntentActivities(intent,
				0);
		return activities.size() > 0;
	}

	/**
	 * Calls isHardwareAccelerated on the view by reflection; if the method is missing, throws, or
	 * returns something other than a Boolean, the view counts as not accelerated.
	 */
	public static boolean isHardwareAccelerated(final View view) {
		boolean accelerated;
		try {
			final Class<?> viewClass = view.getClass();
			final Method isHardwareAcceleratedMethod = viewClass
					.getMethod("isHardwareAccelerated");
			final Object hardwareAcceleratedResult = isHardwareAcceleratedMethod.invoke(view);
			if (hardwareAcceleratedResult instanceof Boolean) {
				accelerated = ((Boolean) hardwareAcceleratedResult)
						.booleanValue();
			} else {
				accelerated = false;
			}
		} catch (final Exception e) {
			// Lookup or call failed: treat as not accelerated.
			accelerated = false;
		}

		return accelerated;
	}

	private boolean isStorePictureSupported() {
		if (storePictureSupported == null) {
			// Always reported as supported; no permission or intent check is made.
			storePictureSupported = true;
		}
		return storePictureSupported;
	}

	private boolean isCalendarSupported() {
		if (calendarSupported == null) {
			// Both calendar permissions must be granted; otherwise the answer depends on whether
			// an activity can edit a calendar event item.
			calendarSupported = context
					.checkCallingOrSelfPermission("android.permission.WRITE_CALENDAR") == PackageManager.PERMISSION_GRANTED
					&& context
							.checkCallingOrSelfPermission("android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED;
			if (!calendarSupported) {
				final Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setData(Uri.parse("content://com.android.calendar"));
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("hasAlarm", 1);
				calendarSupported = canHandleIntent(context, intent);
			}
		}
		return calendarSupported;
	}

	private boolean isTelSupported() {
		if (telSupported == null) {
			// With CALL_PHONE granted this is true outright; otherwise any activity that answers a
			// dial intent is enough.
			telSupported = context
					.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
			if (!telSupported) {
				final Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:01011112222"));
				telSupported = canHandleIntent(context, intent);
			}
		}
		return telSupported;
	}

	private boolean isSmsSupported() {
		if (smsSupported == null) {
			// SEND_SMS permission, or else any activity that can view an smsto URI carrying a body
			// extra.
			smsSupported = context
					.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
			if (!smsSupported) {
				final Uri uri = Uri.parse("smsto:+82xxxxxxxx");
				final Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
				smsIntent.putExtra("sms_body", "HelloWorld");
				smsSupported = canHandleIntent(context, smsIntent);
			}
		}
		return smsSupported;
	}

	public boolean isSupported(final MraidFeature feature) {
		boolean supported = false;
		// Any exception from a check, and any feature without a case, yields false.
		try {
			switch (feature) {
			case sms:
				supported = isSmsSupported();
				break;
			case tel:
				supported = isTelSupported();
				break;
			case calendar:
				supported = isCalendarSupported();
				break;
			case storePicture:
				supported = isStorePictureSupported();
				break;
			case inlineVideo:
				supported = isInlineVideoSupported();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		return supported;
	}
}
