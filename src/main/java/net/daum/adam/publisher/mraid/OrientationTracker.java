/*
 * Tracks device rotation for registered views. When the display's rotation changes, each view is
 * laid out again and an OrientationChangeRunnable is scheduled for it 300 ms later. A single
 * instance is built from the first context. Listening starts in the constructor, is enabled again
 * when the first view is added, and stops when the last view is removed or clear is called.
 */
package net.daum.adam.publisher.mraid;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OrientationTracker extends OrientationEventListener {
	static final String TAG = OrientationTracker.class.getSimpleName();
	private static OrientationTracker instance = null;

	private final Display display;
	/**
	 * Last rotation in degrees: 0, 90, 180 or -90. The initial -1 matches none of these, so the
	 * first callback notifies.
	 */
	int lastOrientation = -1;
	private final List<?> views;

	private OrientationTracker(final Context context) {
		super(context);
		super.enable();
		final WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		views = new ArrayList<Object>();
	}

	public static OrientationTracker getInstance(final Context context) {
		if (instance == null) {
			instance = new OrientationTracker(context);
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	public void clear() {
		// Disables first, then empties the list; removeView disables again when the list empties,
		// which changes nothing further.
		super.disable();
		if (!views.isEmpty()) {
			// Iterate over a copy, removeView modifies the list
			for (final View view : new ArrayList<View>((List<View>) views)) {
				removeView(view);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized void addView(final View view) {
		// Enables again when the list is empty, since removeView or clear may have disabled
		// listening.
		if (views.isEmpty()) {
			super.enable();
		}
		if (!views.contains(view)) {
			((List<View>) views).add(view);
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized void removeView(final View view) {
		views.remove(view);
		if (views.isEmpty()) {
			super.disable();
		}
	}

	@Override
	public void onOrientationChanged(final int orientation) {
		if (views == null) {
			clear();
		} else {
			synchronized (this) {
				// Surface.ROTATION_270 maps to -90, not 270; any other value is used as returned.
				int displayOrientation = display.getOrientation();
				switch (displayOrientation) {
				case Surface.ROTATION_0:
					displayOrientation = 0;
					break;
				case Surface.ROTATION_90:
					displayOrientation = 90;
					break;
				case Surface.ROTATION_180:
					displayOrientation = 180;
					break;
				case Surface.ROTATION_270:
					displayOrientation = -90;
					break;
				}
				// Sensor callbacks arrive often, and views are touched only when the mapped
				// rotation changes, e.g. from 0 to 90.
				if (displayOrientation != lastOrientation) {
					lastOrientation = displayOrientation;

					@SuppressWarnings("unchecked")
					final Iterator<View> it = (Iterator<View>) views.iterator();
					while (it.hasNext()) {
						final View view = it.next();
						// Null entries are skipped; each delayed runnable runs on that view's UI
						// thread.
						if (view != null) {
							view.requestLayout();
							view.postInvalidate();
							view.postDelayed(
									new OrientationChangeRunnable(this, view),
									300L);
						}
					}
				}
			}
		}
	}
}
