/*
 * Grid adapter over a list of BackgroundItem entries, showing each one's path_full image through
 * an ImageLoader in a fixed-size thumbnail cell. Entries are keyed by path: upsertItem overwrites
 * the fields of an entry whose path matches and otherwise inserts at the head or the tail. The
 * owning fragment calls notifyDataSetChanged after changing the list, because none of the mutators
 * here do.
 */
package com.velvitia.face.parody;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvitia.base.resources.DisplayUtils;
import com.velvitia.face.parody.a.ImageHolder;
import com.velvitia.face.parody.b.ImageLoader;

import java.util.ArrayList;

class BackgroundGridAdapter extends BaseAdapter {
	final BackgroundSelFragment fragment;

	private Context context = null;

	private ImageLoader imageCache = null;
	private LayoutInflater inflater = null;

	/**
	 * Raw list that holds only BackgroundItem objects; every reader casts its elements.
	 */
	ArrayList items = new ArrayList();

	public BackgroundGridAdapter(BackgroundSelFragment target, Context c) {
		super();
		fragment = target;
		setContext(c);
	}

	/**
	 * Empties both the image cache and the item list, without notifying the grid.
	 */
	public void clearItems() {
		imageCache.clearAll();
		items.clear();
	}

	public void removeItem(int index) {
		if (index < items.size() && index >= 0)
			items.remove(index);
	}

	/**
	 * Each call builds a new image loader and clears the old one's cache, so thumbnails load with
	 * the context of the newest view.
	 */
	public void setContext(Context c) {
		context = c;
		if (imageCache != null) {
			imageCache.clearAll();
			imageCache = null;
		}
		imageCache = new ImageLoader(c);
		// Target size handed to the loader for decoding thumbnails.
		imageCache.targetSize = 90;

		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public boolean addItem(int uid, String path, String data_array, String matrix_array,
			String persp_array, String extra_array) {
		// updates the item with the same path, otherwise appends a new one.
		return upsertItem(uid, path, data_array, matrix_array, persp_array, extra_array, false);
	}

	/**
	 * Scans linearly by path_full. It returns true only when a new entry was added; loading the
	 * same path twice leaves one entry, and the second call returns false after updating uid and
	 * the data strings. With head set, a new entry goes to index 0.
	 */
	public boolean upsertItem(int uid, String path, String data_array, String matrix_array,
			String persp_array, String extra_array, boolean head) {
		for (int i = 0; i < items.size(); i++) {
			BackgroundItem dt = (BackgroundItem) items.get(i);
			if (dt.path_full.equals(path)) {
				dt.uid = uid;
				dt.data_array = data_array;
				dt.matrix_array = matrix_array;
				dt.persp_array = persp_array;
				dt.extra_array = extra_array;
				return false;
			}
		}

		BackgroundItem data = new BackgroundItem();
		data.uid = uid;
		data.data_array = data_array;
		data.matrix_array = matrix_array;
		data.path_full = path;
		data.persp_array = persp_array;
		data.extra_array = extra_array;
		if (head)
			items.add(0, data);
		else
			items.add(data);
		return true;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int location) {
		// Positions at or past the end give null instead of throwing.
		return (items.size() <= location ? null : items.get(location));
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so callers identify items by position.
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		final ImageHolder holder;
		// New cells are sized to 155 by 130 dp, padded by 12 px and center-cropped. Recycled cells
		// reuse the holder stored in the view tag.
		if (view == null) {
			view = inflater.inflate(R.layout.grid_image_view, null);
			holder = new ImageHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.grid_image_view);
			int width = DisplayUtils.dpToPx(context, 155);
			int height = DisplayUtils.dpToPx(context, 130);
			holder.imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imageView.setPadding(12, 12, 12, 12);
			view.setTag(holder);
		} else
			holder = (ImageHolder) view.getTag();

		// For indices beyond the list, the cell is returned without loading an image.
		if (index < items.size()) {

			BackgroundItem dt = (BackgroundItem) items.get(index);

			String t_path = dt.path_full;

			imageCache.display(t_path, holder.imageView);
		}

		return view;
	}

}
