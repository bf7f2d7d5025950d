// Stand-in (stubs/) for the ad SDK's missing logger: writes to the Android log.
package net.daum.adam.publisher.impl;

import android.graphics.Bitmap;
import android.util.Log;

public final class AdLogger {
  private static final String TAG = "AdamPublisher";

  /**
   * The stand-in bundles no close image, so callers fall back to the platform's close icon.
   */
  public static Bitmap getCloseButtonImage() {
    return null;
  }

  public static void logError(String tag, String message, Throwable t) {
    Log.e(tag, message, t);
  }

  public static void logError(String tag, String message) {
    Log.e(tag, message);
  }

  public static void d(String tag, String message) {
    if (isLoggingEnabled()) {
      Log.d(tag, message);
    }
  }

  public static boolean isLoggingEnabled() {
    return Log.isLoggable(TAG, Log.DEBUG);
  }

  public static String getDefaultTag() {
    return TAG;
  }
}
