/*
 * Dialog click handler that, whichever button is pressed, passes the create activity's surface
 * results (save and output paths plus landmark, view matrix, offset and editing JSON) to its
 * sendResult.
 */
package com.velvitia.face.parody;

import android.content.DialogInterface;

class ApplyCreateListener implements DialogInterface.OnClickListener {
	final CreateBGActivity activity;

	ApplyCreateListener(CreateBGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendResult(activity.surface.savePath, activity.surface.outputPath,
				activity.surface.landmarkJson, activity.surface.viewMatrixJson,
				activity.surface.fOffsetJson, activity.surface.editingJson);
	}
}
