/*
 * Runs the real launch path under Robolectric. It resolves the package's launcher activity, builds
 * it, and then follows each activity that the newest one starts until none is started. The last
 * activity reached is expected to be MainActivity. Each tab's page is then printed in turn, the
 * first shown tab is restored, and the window is drawn to a PNG file. TestSupport.settle runs
 * after every step that can start asynchronous work, and the local server is stopped even when a
 * step fails.
 */
package com.velvitia.face.parody;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.velvitia.face.parody.server.LocalServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host (not a test; run it with the README's start command): the local
 * server on target/start-server, the device's Google account, then the manifest's launcher
 * activity under Robolectric, followed to the main screen, which is printed and drawn to
 * target/start-main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.countTasks();
		LocalServer server = TestSupport.server(new File("target/start-server"));
		TestSupport.addAccount(RuntimeEnvironment.getApplication());
		// The finally block stops the server on every exit, including a thrown exception.
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The first match is used, and this throws IndexOutOfBoundsException when the package
			// declares no launcher activity.
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
			System.out.println("server: " + server.getUrl() + ", launcher: " + launcher.activityInfo.name);
			// Robolectric's setup takes the activity through create, start, resume and becoming
			// visible.
			Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
					.setup().get();
			TestSupport.settle();
			Intent next;
			// Only activities started by the newest activity are followed. If the chain ends
			// anywhere other than MainActivity, the cast below throws ClassCastException.
			while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
				// The started intent has to name its component, otherwise getComponent returns
				// null here.
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				TestSupport.settle();
			}
			MainActivity main = (MainActivity) activity;
			ActionBar bar = main.getSupportActionBar();
			System.out.println("screen: " + main.getClass().getSimpleName() + ", title: " + main.getTitle());
			// The shown tab is saved because the loop below switches pages, and it is restored
			// after the loop.
			int shown = bar.getSelectedNavigationIndex();
			for (int i = 0; i < bar.getTabCount(); i++) {
				main.mPager.setCurrentItem(i);
				TestSupport.settle();
				System.out.println("tab " + i + ": " + bar.getTabAt(i).getText() + (i == shown ? " (shown)" : ""));
				print(main.mAdapter.getItem(i).getView(), "  ");
			}
			main.mPager.setCurrentItem(shown);
			TestSupport.settle();
			print(main.findViewById(R.id.main_btn_start), "");

			View screen = main.getWindow().getDecorView();
			// The decor view's laid-out size is used, and createBitmap throws if either side is
			// zero.
			Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(png));
			try (FileOutputStream out = new FileOutputStream("target/start-main.png")) {
				// PNG is lossless, so the quality value has no effect.
				png.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("drawn: target/start-main.png (" + png.getWidth() + "x" + png.getHeight() + ")");
		} finally {
			server.stop();
		}
	}

	/** The texts and lists that show in a view. */
	private static void print(View view, String indent) {
		// Null or non-visible views are skipped together with all of their children.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A TextView with empty text prints nothing and is not descended into.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "text: " + ((TextView) view).getText());
		} else if (view instanceof AdapterView) {
			// A list reports only its item count, which is 0 when no adapter is set, and its rows
			// are not visited.
			Adapter items = ((AdapterView<?>) view).getAdapter();
			System.out.println(indent + "list: " + (items == null ? 0 : items.getCount()) + " items");
		} else if (view instanceof ViewGroup) {
			// Other groups recurse with the same indent, so nesting does not show in the output.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
