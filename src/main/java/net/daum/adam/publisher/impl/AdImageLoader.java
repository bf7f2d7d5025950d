/*
 * Loads ad images from a jar on the class path or from the app's assets and enlarges them to 1.5
 * times their size. Both loaders log failures under the "AdUtil" tag and return null instead of
 * throwing. Both close their input stream in finally.
 */
package net.daum.adam.publisher.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class AdImageLoader {

  /**
   * jar 번들 이미지를 불러오는 코드
   */
  public static Bitmap loadBitmapFromJar(String path) {
    Bitmap bitmap = null;
    InputStream is = null;
    try {

      // The resource is looked up through AdLogger's class loader. If it is not found, url is
      // null, and the resulting NullPointerException is caught below, so the method returns null.
      URL url = AdLogger.class.getClassLoader().getResource(path);
      String filepath = url.getFile();

      JarFile jarFile = null;

      // For a jar resource, getFile() looks like "file:/data/a.jar!/img/x.png". Dropping "file:"
      // and cutting at '!' leaves "/data/a.jar", the jar to open. Without a '!', the whole path is
      // used.
      if (filepath.startsWith("file:")) {
        filepath = filepath.substring(5);
      }

      int n = filepath.indexOf('!');
      if (n > 0) {
        jarFile = new JarFile(filepath.substring(0, n));
      } else {
        jarFile = new JarFile(filepath);
      }
      JarEntry jarEntry = jarFile.getJarEntry(path);
      is = jarFile.getInputStream(jarEntry);

      Bitmap stateBitmap = BitmapFactory.decodeStream(is);
      jarFile.close();
      // Sizes are rounded and no filtering is applied, so a 21x11 image becomes 32x17.
      bitmap =
          Bitmap.createScaledBitmap(stateBitmap, Math.round(1.5f * stateBitmap.getWidth()),
              Math.round(1.5f * stateBitmap.getHeight()), false);

    } catch (Exception e) {
      AdLogger.logError("AdUtil", e.toString());
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
          AdLogger.logError("AdUtil", e.toString());
        }
      }
    }
    return bitmap;
  }

  /**
   * assets 폴더에 이미지를 읽어오는 코드
   */
  public static Drawable loadDrawableFromAssets(Context context, String path) {
    InputStream is = null;
    try {
      is = context.getAssets().open(path);

      Bitmap stateBitmap = BitmapFactory.decodeStream(is);
      Drawable stateDrawable = null;

      if (stateBitmap == null) {
        AdLogger.logError("AdUtil", "FILE : " + path + " STATUS : false");
        return null;
      } else {
        // Here the int cast truncates the sizes and filtering is on, so a 21x11 image becomes
        // 31x16.
        stateBitmap =
            Bitmap.createScaledBitmap(stateBitmap, (int) (stateBitmap.getWidth() * 1.5),
                (int) (stateBitmap.getHeight() * 1.5), true);
        if (stateBitmap == null) {
          AdLogger.logError("AdUtil", "FILE : " + path + " STATUS : false");
          return null;
        }
        stateDrawable = new BitmapDrawable(stateBitmap);
      }
      return stateDrawable;
    } catch (IOException e) {
      AdLogger.logError("AdUtil", e.toString());
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          AdLogger.logError("AdUtil", e.toString());
        }
      }
    }
    return null;
  }
}
