/*
 * Builds either a dialog or a layer by inflating a layout into itself. A dialog has a title, a
 * message and one or two buttons; a layer is a plain layout. The type is fixed by the constructor
 * and decides both the layout and which shared AlertHelper flag dismiss checks. dismiss removes
 * the view from the WindowManager under AlertHelper.lock and clears that flag, so a shown view is
 * removed once.
 */
package com.velvitia.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitia.base.resources.AlertHelper;
import com.velvitia.base.resources.LayoutIds;
import com.velvitia.base.resources.ViewIds;

public class DialogView extends LinearLayout {

    public static final int TYPE_OK_ONLY = 1;

    public static final int TYPE_OK_CANCEL = 2;

    public static final int TYPE_LAYER = 3;

    /**
     * Only TYPE_OK_ONLY, TYPE_OK_CANCEL and TYPE_LAYER are handled. Any other value inflates
     * nothing, and dismiss ignores it.
     */
    private int type = TYPE_OK_ONLY;

    /**
     * Used for the OK button only. A null argument is replaced by OkClickListener, so OK always at
     * least dismisses.
     */
    private OnClickListener listener = null;

    private String title = "";

    private String message = "";

    public DialogView(Context context) {
        super(context);

        // The context-only constructor always builds a layer, so title, message and listener keep
        // their defaults and are unused.
        type = TYPE_LAYER;
        inflateByType();
    }

    public DialogView(Context context, int type, String title, String message, OnClickListener listener) {
        super(context);

        this.type = type;

        this.title = title;

        this.message = message;

        if (listener == null) {
            this.listener = new OkClickListener(this);

        } else {
            this.listener = listener;
        }

        // Fields must be set before inflating, because inflateDialog reads title, message and
        // listener.
        inflateByType();
    }

    private void inflateByType() {
        switch (type) {
            case TYPE_OK_ONLY:
            case TYPE_OK_CANCEL:
                inflateDialog();
                break;
            case TYPE_LAYER:
                inflateLayer();
                break;
        }
    }

    private void inflateDialog() {
        LayoutInflater infl = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // If no inflater is available, the view stays empty.
        if (infl != null) {
            infl.inflate(LayoutIds.dialog_view, this, true);
            ((TextView) findViewById(ViewIds.dv_tv_title)).setText(title);
            ((TextView) findViewById(ViewIds.dv_tv_message)).setText(message);

            // Both button rows are hidden first, and only the row for the current type is made
            // visible again. With type 1, only the single-OK row shows.
            findViewById(ViewIds.dv_lin_ok_only).setVisibility(View.GONE);
            findViewById(ViewIds.dv_lin_okcancel).setVisibility(View.GONE);

            switch (type) {
                case TYPE_OK_ONLY:
                    findViewById(ViewIds.dv_lin_ok_only).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.dv_btn_ok_only).setOnClickListener(listener);
                    break;
                case TYPE_OK_CANCEL:
                    findViewById(ViewIds.dv_lin_okcancel).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.dv_btn_okcancel_ok).setOnClickListener(listener);
                    // cancel only dismisses the dialog
                    findViewById(ViewIds.dv_btn_okcancel_cancel).setOnClickListener(new CancelClickListener(this));
                    break;
                default:
                    break;
            }
        }
    }

    private void inflateLayer() {
        LayoutInflater infl = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (infl != null) {
            // The flag is read once at inflation, so changing it later does not affect views
            // already built.
            if (AlertHelper.simpleLayer) {
                infl.inflate(LayoutIds.layer_view_simple, this, true);
            } else {
                infl.inflate(LayoutIds.layer_view, this, true);
            }

        }
    }


    /**
     * Removes this view from the window if it is currently shown.
     */
    public void dismiss() {
        // dialogShown is one static flag for all dialog-type views, and OverlayLayout shares it.
        // Checking it under the lock means a second dismiss, or a dismiss of a view not marked
        // shown, does not call removeView.
        synchronized (AlertHelper.lock) {
            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            switch (type) {
                case TYPE_OK_ONLY:
                case TYPE_OK_CANCEL:
                    if (AlertHelper.dialogShown) {
                        wm.removeView(this);
                        AlertHelper.dialogShown = false;
                    }
                    break;
                case TYPE_LAYER:
                    if (AlertHelper.layerShown) {
                        wm.removeView(this);
                        AlertHelper.layerShown = false;
                    }
                    break;
            }
        }
    }
}
