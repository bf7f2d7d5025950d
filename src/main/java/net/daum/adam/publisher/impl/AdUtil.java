/*
 * Static helpers for the ad code: decoding Base64 images, building Handler messages, checking
 * whether intents resolve, reading app and device details, hashing identifiers to hex,
 * XOR-transforming strings, releasing view trees and logging with the caller's location. The
 * cached user agent is the only mutable state shared between calls. Most helpers log or swallow
 * failures and return null, an empty string or false.
 */
package net.daum.adam.publisher.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import com.priveno.speech.util.DeviceIdentifier;

public class AdUtil {
  private static final String TAG = "AdUtil";

  /**
   * Flag 0 is Base64.DEFAULT. Malformed Base64 throws and is caught here. Bytes that are not an
   * image make decodeByteArray return null. Both cases yield null.
   */
  public static Bitmap decodeBitmap(String encodeImage) {
    Bitmap bitmap = null;
    try {
      byte[] decoded = Base64.decode(encodeImage, 0);
      bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
    } catch (Exception e) {
      bitmap = null;
      AdLogger.logError(TAG, e.toString());
    }
    return bitmap;
  }

  public static Message createMessage(int what, Object obj) {
    return createMessage(null, what, obj);
  }

  /**
   * A null handler gives a message with no target. The manual branch runs only if obtain returns
   * null, and it fills the same three fields.
   */
  public static Message createMessage(Handler handler, int what, Object obj) {
    Message msg = Message.obtain(handler, what, obj);
    if (msg == null) {
      msg = new Message();
      msg.what = what;
      msg.obj = obj;
      msg.setTarget(handler);
    }
    return msg;
  }

  public static boolean canHandleUrl(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    PackageManager packageManager = context.getPackageManager();
    List activities = packageManager.queryIntentActivities(intent, 0);
    return activities.size() > 0;
  }

  /**
   * activityName must be a fully qualified class name that can be loaded here. Otherwise the
   * result is false, not an exception.
   */
  public static boolean canHandleActivity(Context context, String activityName) {
    try {
      Class activityClass = Class.forName(activityName);

      Intent intent = new Intent(context, activityClass);
      PackageManager packageManager = context.getPackageManager();
      List activities = packageManager.queryIntentActivities(intent, 0);
      return activities.size() > 0;

    } catch (ClassNotFoundException ignore) {
      return false;
    }
  }

  /**
   * Shared by every caller whatever the Context. It stays null while lookups fail, so the next
   * call tries again.
   */
  private static String userAgent = null;

  public static String getUserAgent(Context context) {
    if (userAgent != null) {
      return userAgent;
    }

    try {
      userAgent = (new WebView(context)).getSettings().getUserAgentString();
    } catch (Exception ignore) {
    }
    return userAgent;
  }

  public static boolean hasPermission(String permission, Context context) {
    return (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
  }

  public static String getAppName(Context context) {
    String appName = "";
    PackageManager pm = context.getPackageManager();
    try {
      ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      appName = pm.getApplicationLabel(info).toString();
    } catch (NameNotFoundException e) {
      e.printStackTrace();
    }
    return appName;
  }

  public static String getAppVersion(Context context) {
    String appVersion = "";
    PackageManager pm = context.getPackageManager();
    try {
      PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
      appVersion = info.versionName;
    } catch (NameNotFoundException e) {
      e.printStackTrace();
    }
    return appVersion;
  }

  public static String getHashedDeviceId(Context context, String algorithm) {
    String deviceId = DeviceIdentifier.getDeviceId(context);
    if (deviceId == null) {
      return "";
    }

    return digest(deviceId, algorithm);
  }

  public static String getHashedAndroidId(Context context, String algorithm) {
    String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
        Settings.Secure.ANDROID_ID);
    if (androidId == null) {
      return "";
    }

    return digest(androidId, algorithm);
  }

  /**
   * An unknown algorithm gives "". The string is hashed with the platform default charset.
   */
  public static synchronized String digest(String value, String algorithm) {
    MessageDigest md;
    try {
      md = MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      logWithCaller(null, Log.DEBUG, "Could not create hash value");
      return "";
    }
    md.reset();
    md.update(value.getBytes());
    byte[] mdbytes = md.digest();

    StringBuilder sb = new StringBuilder();
    // Adding 0x100 forces three hex digits, and dropping the first leaves exactly two: byte 0x0a
    // gives 266, "10a", then "0a"; byte -1 masks to 255, giving "1ff", then "ff".
    for (byte mdbyte : mdbytes) {
      sb.append(Integer.toString((mdbyte & 0xff) + 0x100, 16).substring(1));
    }
    return sb.toString();
  }

  /**
   * The output is as long as data, with the key repeated cyclically. Running it again with the
   * same key restores data, because each step holds modulo 2^16. For example, key 'A' (65) and
   * data 'a' (97) give -11 ^ 21 = -32, and adding 76 gives 44, ','. An empty key with non-empty
   * data throws ArithmeticException.
   */
  public static String xorCrypt(String data, String key) {
    if ((key == null) || (data == null)) {
      return null;
    }

    int keyLen = key.length();
    int dataLen = data.length();

    StringBuilder buf = new StringBuilder();
    for (int i = 0; i != dataLen; i++) {
      // XOR both characters shifted down by 76, then shift the result back up
      char c = (char) ((key.charAt(i % keyLen) - 76 ^ data.charAt(i) - 76) + 76);
      buf.append(c);
    }
    return buf.toString();
  }

  /**
   * Walks the tree depth first and clears every background and every ImageView drawable. The
   * children of a ViewGroup are cleared before they are detached. An AdapterView is not emptied
   * because its removeAllViews is unsupported.
   */
  public static void recycleView(View view) {
    if (view == null) {
      return;
    }
    view.setBackgroundDrawable(null);
    if ((view instanceof ViewGroup)) {
      ViewGroup vg = (ViewGroup) view;
      int viewCount = vg.getChildCount();
      for (int i = 0; i < viewCount; i++) {
        View child = vg.getChildAt(i);
        recycleView(child);
      }
      if (!(view instanceof AdapterView)) {
        vg.removeAllViews();
      }
    }
    if ((view instanceof ImageView)) {
      ((ImageView) view).setImageDrawable(null);
    }
  }

  /**
   * Does nothing unless AdLogger logging is on. A null tag falls back to AdLogger's default tag.
   * The line reads like "(MyView:42) : message", with the caller's simple class name and source
   * line.
   */
  public static void logWithCaller(String tag, int level, String message) {
    if (!AdLogger.isLoggingEnabled()) {
      return;
    }
    if (tag == null) {
      tag = AdLogger.getDefaultTag();
    }
    if (message == null) {
      message = "";
    }
    // stack frame 3 is the code that called this method
    String callerClassName = Thread.currentThread().getStackTrace()[3].getClassName();
    Log.println(level, tag,
        "(" + callerClassName.substring(callerClassName.lastIndexOf(".") + 1) + ":"
            + Thread.currentThread().getStackTrace()[3].getLineNumber() + ") : " + message);
  }

  /**
   * True when the root view holds a view with android.R.id.content. A null view, or a content view
   * that is not a FrameLayout, throws inside the try and gives false.
   */
  public static boolean hasContentRoot(View view) {
    try {
      FrameLayout contentRoot = (FrameLayout) view.getRootView().findViewById(android.R.id.content);
      return contentRoot != null;
    } catch (Exception e) {
      Log.e(TAG, e.toString(), e);
      return false;
    }
  }
}
