/*
 * LinearLayout that inflates a given layout resource into itself. dismiss removes it from the
 * WindowManager under AlertHelper.lock.
 */
package com.velvitia.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velvitia.base.resources.AlertHelper;

public class OverlayLayout extends LinearLayout {

    public OverlayLayout(Context context, int layoutId) {
        super(context);

        inflateLayout(layoutId);

    }

    private void inflateLayout(int layoutId) {
        LayoutInflater infl = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is available, the overlay stays empty.
        if (infl != null) {
            infl.inflate(layoutId, this, true);
        }

    }

    public void dismiss() {
        synchronized (AlertHelper.lock) {
            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            // This checks and clears dialogShown, the same flag that dialog-type DialogViews use.
            // A dismiss here therefore clears the shown state for them too.
            if (AlertHelper.dialogShown) {
                wm.removeView(this);
                AlertHelper.dialogShown = false;
            }
        }
    }

}
