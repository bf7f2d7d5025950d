/*
 * Grid adapter over image paths stored as plain strings, used for FaceSelActivity's face history.
 * addItem puts each new path at the front and ignores duplicates, clear empties the list, and
 * getView draws each path through ImageLoader into a square ImageView. The adapter does not call
 * notifyDataSetChanged itself, so its callers do.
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

class FaceSelAdapter extends BaseAdapter {
    final FaceSelActivity activity;
    private Context context = null;
    private ImageLoader imageLoader = null;

    ArrayList items = new ArrayList();

    public FaceSelAdapter(FaceSelActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Returns true only when the path was new. New paths go to index 0, so the latest addition
     * shows first. Example: adding "a", then "b", then "a" again gives ["b", "a"] and returns
     * true, true, false.
     */
    public boolean addItem(String newItem) {
        boolean isChanged = false;
        for (int i = 0; i < items.size(); i++) {
            String path = (String)items.get(i);
            if (path.equals(newItem)) {
                return isChanged;
            }
        }

        isChanged = true;
        items.add(0, newItem);

        return isChanged;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        if (items.size() <= position) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // The size is computed with the activity's base context, while the view is created
            // with the adapter's context. 60 dp becomes the side of a square in pixels, and the
            // padding is 12 raw pixels.
            int size = DisplayUtils.dpToPx(activity.getBaseContext(), 60);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(12, 12, 12, 12);
        } else {
            imageView = (ImageView) convertView;
        }

        // A recycled view keeps its old image when the position is out of range.
        if (position < items.size()) {
            String sampleImage = (String)items.get(position);
            imageLoader.display(sampleImage, imageView);
        }

        return imageView;
    }
}
