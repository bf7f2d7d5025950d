package com.velvitia.face.parody;

import android.content.DialogInterface;

class ShareCompleteListener implements DialogInterface.OnClickListener {
	
	final ShareResultHandler2 owner;

	ShareCompleteListener(ShareResultHandler2 handler) {
		this.owner = handler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// After the completion alert is acknowledged, the surface's result path, name and face
		// rectangle are passed to sendResult.
		owner.activity.sendResult(owner.activity.surface.resultPath, owner.activity.surface.resultName, owner
				.activity.surface.faceX, owner.activity.surface.faceY,
				owner.activity.surface.faceWidth, owner.activity.surface.faceHeight);
	}
	
}
