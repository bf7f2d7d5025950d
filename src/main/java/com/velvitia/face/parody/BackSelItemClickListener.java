package com.velvitia.face.parody;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped history image in FaceSelActivity through the fragment's openFace. A tap is
 * ignored while the fragment's suppressClicks is set, when its position is past the adapter's
 * count, or when getItem returns null. Only section 0 acts on a tap.
 */
class BackSelItemClickListener implements AdapterView.OnItemClickListener {
    final BackSelFragment fragment;

    BackSelItemClickListener(BackSelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (fragment.suppressClicks) return;
        if (i < fragment.adapter.getCount()) {
            BackSelItem item = (BackSelItem)fragment.adapter.getItem(i);
            if (item == null) {
                return;
            }
            switch (fragment.sectionNumber) {
            case 0:
                fragment.openFace(item.path, item.data, item.matrix, item.matrixPersp);
            default:
                break;
            }
        }
    }
}
