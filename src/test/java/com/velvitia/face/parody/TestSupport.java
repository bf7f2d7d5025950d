package com.velvitia.face.parody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;

import com.velvitia.base.network.HttpManager;
import com.velvitia.base.network.ResponseHandler;
import com.velvitia.face.parody.server.ApiAction;
import com.velvitia.face.parody.server.ApiUrlBuilder;
import com.velvitia.face.parody.server.LocalServer;
import com.velvitia.face.parody.util.PerspectiveHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.CookieStore;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the app's screen tests share: AsyncTasks on counted threads, so that settle() knows when
 * the app has nothing left to do; the local server; a Google account on the device.
 */
class TestSupport {

	static final String ACCOUNT = "bob@gmail.com";
	static final String EMAIL = "bob@signin.example";
	// Debian's opencv-doc: a photo with one face.
	static final String PHOTO = "/usr/share/doc/opencv-doc/examples/data/messi5.jpg";

	private static final AtomicInteger started = new AtomicInteger(), running = new AtomicInteger();

	static void countTasks() {
		// Robolectric's native graphics set up their JNI class references on first use; the
		// thumbnail loaders' threads decode at once, so the main thread does it first.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		BitmapFactory.decodeStream(new ByteArrayInputStream(png.toByteArray()));
		started.set(0);
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			started.incrementAndGet();
			running.incrementAndGet();
			new Thread(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			}).start();
		});
	}

	/** AsyncTasks started since countTasks. */
	static int started() {
		return started.get();
	}

	/**
	 * Runs the main looper, moving its clock on, the AsyncTasks and the thumbnail loaders' thread
	 * pools until none has work left within the next second (the app posts some steps a few
	 * hundred ms later).
	 */
	static void settle() throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			main.idleFor(Duration.ofMillis(100));
			// Tasks and loaders post their results before they count as done, so done is read
			// first and the queue after it.
			boolean done = running.get() == 0 && !loadingImages();
			long next = main.getNextScheduledTaskTime().toMillis();
			if (done && (next == 0 || next > SystemClock.uptimeMillis() + 1000)) {
				return;
			}
			Thread.sleep(10);
		}
	}

	private static boolean loadingImages() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("pool-") && thread.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The server on a fresh data folder; the app's static cookie jar forgets the sessions of
	 * earlier tests.
	 */
	static LocalServer server(File dataDir) throws Exception {
		ReflectionHelpers.<CookieStore>getStaticField(HttpManager.class, "cookieStore").clear();
		PerspectiveHelper.userId = -1;
		return LocalServer.startForApp(dataDir);
	}

	/** A solid-coloured JPEG file. */
	static String jpeg(File dir, String name, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file.getPath();
	}

	/** The device's Google account, whose auth token the sign-in stand-in reads as EMAIL. */
	static void addAccount(Context context) {
		Account account = new Account(ACCOUNT, LoginActivity.ACCOUNT_TYPE);
		shadowOf(AccountManager.get(context)).addAccount(account);
		AccountManager.get(context).setAuthToken(account, LoginActivity.AUTH_TOKEN_TYPE, "Bob");
	}

	/** The login screen that a caller started for a result, driven through picking the account. */
	static LoginActivity logIn(Intent started) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		login.findViewById(R.id.login_btn_connect).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle();
		return login;
	}

	/**
	 * A request with a plain handler, for what a test puts on the server or reads back; file may
	 * be null.
	 */
	static JSONObject send(Activity activity, ApiAction action, String file, String... params) throws InterruptedException {
		final JSONObject[] reply = { null };
		ResponseHandler handler = new ResponseHandler(null) {
			@Override
			public void parseJson(JSONObject json) {
				reply[0] = json;
			}

			@Override
			public void onComplete() {
			}
		};
		handler.setUrl(ApiUrlBuilder.getUrl(action));
		for (int i = 0; i + 1 < params.length; i += 2) {
			handler.addPostParam(params[i], params[i + 1]);
		}
		if (file != null) {
			handler.addFilePath(file);
		}
		HttpManager.send(activity, handler, PerspectiveHelper.getDeviceUid());
		settle();
		return reply[0];
	}

	static void assertStarted(Class<?> expected, Intent started) {
		assertEquals(expected.getName(), started.getComponent().getClassName());
	}
}
