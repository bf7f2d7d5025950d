/*
 * Click listener that only dismisses the DialogView it was built with; DialogView attaches it to
 * the cancel button.
 */
package com.velvitia.base.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DialogView dialog;

    CancelClickListener(DialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
};
