/*
 * Grid adapter for saved images. It holds SaveItem entries keyed by file path and shows each one
 * as a fixed-size, center-cropped thumbnail through ImageLoader. MySaveFragment fills it and sorts
 * it.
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
import java.util.Collections;

class SaveAdapter extends BaseAdapter
{
	final MySaveFragment fragment;

	private Context context = null;
	private ImageLoader imageLoader = null;

	/**
	 * Holds SaveItem objects only; getView and TimeDescComparator cast each entry.
	 */
	ArrayList items = new ArrayList();

	public SaveAdapter(MySaveFragment fragment, Context context)
	{
		super();

		this.fragment = fragment;
		this.context = context;
		this.imageLoader = new ImageLoader(context);
		this.imageLoader.targetSize = 150;
	}

	public void sortItems() {
		Collections.sort(items, new TimeDescComparator(this));
	}

	/**
	 * item.path is dereferenced, so a null path must not be stored; MySaveFragment skips null and
	 * empty paths. Each call is a linear search, so loading n rows takes on the order of n squared
	 * comparisons.
	 */
	public boolean upsertItem(String path, String dataArray, String matrixArray, String matrixPersp, long regDate) {
		// 같은 path가 있으면 갱신하고 false, 없으면 맨 앞에 추가하고 true를 돌려준다.
		for (int i=0; i<items.size(); ++i) {
			SaveItem item = (SaveItem) items.get(i);

			if (item.path.equals(path)) {
				item.dataArray = dataArray;
				item.matrixArray = matrixArray;
				item.matrixPersp = matrixPersp;
				item.regDate = regDate;

				return false;
			}
		}

		// New items go to the front; sortItems sets the final order.
		SaveItem item = new SaveItem();
		item.dataArray = dataArray;
		item.matrixArray = matrixArray;
		item.path = path;
		item.matrixPersp = matrixPersp;
		item.regDate = regDate;
		items.add(0, item);

		return true;
	}

	/**
	 * Calls the loader's clearAll before the items are dropped.
	 */
	public void clearItems() {
		imageLoader.clearAll();
		items.clear();
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// An out-of-range position returns null instead of throwing.
		if (this.items.size() <= position)
			return null;

		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView iv;

		// New cells are 155 by 130 dp, center-cropped, with 12 px padding; recycled cells keep
		// these settings and only receive a new image.
		if (convertView == null) {
			iv = new ImageView(this.context);

			int width = DisplayUtils.dpToPx(context, 155);
			int height = DisplayUtils.dpToPx(context, 130);
			iv.setLayoutParams(new AbsListView.LayoutParams(width, height));
			iv.setAdjustViewBounds(true);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setPadding(12, 12, 12, 12);
		}
		else {
			iv = (ImageView) convertView;
		}

		// Cells past the end of the list are returned without an image.
		if (position < items.size()) {
			SaveItem item = (SaveItem) items.get(position);

			imageLoader.display(item.path, iv);
		}

		return iv;
	}
}
