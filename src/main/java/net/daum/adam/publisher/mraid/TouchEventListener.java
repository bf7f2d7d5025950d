/*
 * Callback interface that takes a MotionEvent and returns a boolean.
 */
package net.daum.adam.publisher.mraid;

import android.view.MotionEvent;

public interface TouchEventListener {
    boolean onTouch(MotionEvent motionEvent);
}
