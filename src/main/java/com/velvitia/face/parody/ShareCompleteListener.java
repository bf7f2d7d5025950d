package com.velvitia.face.parody;

import android.content.DialogInterface;

class ShareCompleteListener implements DialogInterface.OnClickListener {
	
	final CreateBGUploadHandler owner;

	ShareCompleteListener(CreateBGUploadHandler handler) {
		this.owner = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// After the completion alert is acknowledged, the saved path, thumbnail and four arrays
		// are passed to sendResult.
		owner.activity.sendResult(owner.activity.surface.savePath, owner.activity.surface.outputPath, owner
				.activity.surface.landmarkJson, owner.activity.surface.viewMatrixJson,
				owner.activity.surface.fOffsetJson, owner.activity.surface.editingJson);
	}
	
}
