package com.velvitia.base.resources;

import android.content.Context;

public final class DisplayUtils {

	/** dp to whole pixels at the display's density. */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
