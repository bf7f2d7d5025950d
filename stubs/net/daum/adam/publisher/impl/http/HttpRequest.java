// Stand-in (stubs/) for the ad SDK's missing HTTP request: GETs an image off the UI thread and
// posts the result to the handler (what 2 with the Bitmap, or what 1 on failure; data "uri").
package net.daum.adam.publisher.impl.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.daum.adam.publisher.impl.AdUtil;

public class HttpRequest {
  private final Handler handler;

  public HttpRequest(Handler handler) {
    this.handler = handler;
  }

  public void sendRequest(final String url) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        Bitmap bitmap = null;
        try {
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          try {
            InputStream in = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
          } finally {
            connection.disconnect();
          }
        } catch (Exception e) {
          bitmap = null;
        }
        Message msg = AdUtil.createMessage(handler, bitmap == null ? 1 : 2, bitmap);
        Bundle data = new Bundle();
        data.putString("uri", url);
        msg.setData(data);
        handler.sendMessage(msg);
      }
    }).start();
  }
}
