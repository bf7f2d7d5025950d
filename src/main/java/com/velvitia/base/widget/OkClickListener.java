/*
 * Default OK listener that DialogView installs when given a null listener; a click only dismisses
 * that dialog.
 */
package com.velvitia.base.widget;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final DialogView dialog;

    OkClickListener(DialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
