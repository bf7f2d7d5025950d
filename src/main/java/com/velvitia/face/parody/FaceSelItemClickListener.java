package com.velvitia.face.parody;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs face detection on the tapped history image. Taps are ignored while the activity shows
 * progress, so no new detection starts until that progress is hidden. Positions past the adapter's
 * count are skipped.
 */
class FaceSelItemClickListener implements AdapterView.OnItemClickListener {
    final FaceSelActivity activity;

    FaceSelItemClickListener(FaceSelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.progressVisible) return;
        if (position < activity.historyAdapter.getCount()) {
            String faceImagePath = (String)activity.historyAdapter.getItem(position);
            activity.detectFace(faceImagePath);
        }
    }
}
