/*
 * Grid adapter over BackSelItem records, each keyed by its image path. BackSelFragment fills it
 * through addOrUpdate, and getView shows each item's path as an image through ImageLoader, reusing
 * recycled ImageViews. Items keep their insertion order. The adapter never notifies on its own, so
 * callers run notifyDataSetChanged after changing it.
 */
package com.velvitia.face.parody;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvitia.base.resources.DisplayUtils;
import com.velvitia.face.parody.b.ImageLoader;

import java.util.ArrayList;

class BackSelAdapter extends BaseAdapter {
    final BackSelFragment fragment;

    private Context context = null;
    private ImageLoader imageLoader = null;

    /**
     * Holds only BackSelItem objects, and no two share a path, because addOrUpdate searches by
     * path before appending.
     */
    ArrayList items = new ArrayList();

    public BackSelAdapter(BackSelFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    /**
     * Returns true only when a new item is appended. A path already present has its three strings
     * overwritten in place and returns false, so a caller cannot tell an update from no change.
     * Example: adding "a.jpg" twice leaves one item and returns true, then false.
     */
    public boolean addOrUpdate(String newItem, String data, String matrix, String matrixPersp) {
        boolean isChanged = false;
        for (int i = 0; i < items.size(); i++) {
            BackSelItem item = (BackSelItem)items.get(i);
            if (item.path.equals(newItem)) {
                item.data = data;
                item.matrix = matrix;
                item.matrixPersp = matrixPersp;
                return isChanged;
            }
        }

        BackSelItem newBackSelItem = new BackSelItem();
        newBackSelItem.data = data;
        newBackSelItem.matrix = matrix;
        newBackSelItem.path = newItem;
        newBackSelItem.matrixPersp = matrixPersp;

        isChanged = true;
        items.add(newBackSelItem);

        return isChanged;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing; negative positions are not
        // checked here.
        if (items.size() <= position) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A new view is built only when none is recycled. Its size is 150 by 130 dp converted to
        // pixels, while its padding is 12 raw pixels.
        if (convertView == null) {
            imageView = new ImageView(context);
            int width = DisplayUtils.dpToPx(context, 150);
            int height = DisplayUtils.dpToPx(context, 130);
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(12, 12, 12, 12);
        } else {
            imageView = (ImageView) convertView;
        }

        // A recycled view keeps its previous image when the position is past the list.
        if (position < items.size()) {
            String sampleImage = ((BackSelItem)items.get(position)).path;
            imageLoader.display(sampleImage, imageView);
        }

        return imageView;
    }
}
