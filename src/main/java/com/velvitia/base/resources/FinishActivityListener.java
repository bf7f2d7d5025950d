/*
 * Dialog click listener that finishes the Context it was built with; that Context must be an
 * Activity, or the cast in onClick fails.
 */
package com.velvitia.base.resources;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
	private final Context context;

	FinishActivityListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((Activity) context).finish();
	}
}
