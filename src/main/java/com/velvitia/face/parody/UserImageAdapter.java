/*
 * Backs the user grid with a list of ImageItem records. UserListTask feeds rows in through
 * addItem, which keeps one row per image path. getView recycles cells through an ImageHolder
 * stored in the view's tag and hands each path to ImageLoader for display. clear empties both the
 * list and the loader before a reload.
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
import java.util.Collections;

class UserImageAdapter extends BaseAdapter {
	final MainUserFragment fragment;
	
	private Context context = null;
	private ImageLoader imageLoader = null;
	private LayoutInflater inflater = null;
	
	ArrayList items = new ArrayList();
	
	public UserImageAdapter(MainUserFragment frag, Context context) {
		this.fragment = frag;
		
		this.context = context;
		
		imageLoader = new ImageLoader(context);
		imageLoader.targetSize = 150;
		
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	  
	public void sortItems() {
		DateComparator dc = new DateComparator(this);
		Collections.sort(items, dc);
	} 
  
	/**
	 * Linear scan by path. An existing path has its uid and regdate overwritten and returns false;
	 * only a new path is appended, returning true. Adding "a.jpg" twice yields one row that
	 * carries the second call's values.
	 */
	public boolean addItem( String imgPath, long regTime, int uid ) {
		boolean flagAdd = false;
		
		for(int i=0; i<items.size(); i++) {
			ImageItem item = (ImageItem) items.get(i);
			
			if( item.path.equals(imgPath) ) {
				item.uid = uid;
				item.regdate = regTime;
				return flagAdd;
			}
		}
		
		ImageItem item = new ImageItem();
		item.uid = uid;
		item.path = imgPath;
		item.regdate = regTime;

		items.add(item);
		
		flagAdd = true;
		
		return flagAdd;
	}
  
	public void clear() {
		imageLoader.clearAll();
		items.clear();
	}
  
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		if( items.size() <= position ) {
			return null;
		}
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.grid_image_view, null);

			holder = new ImageHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.grid_image_view);
			
			// The cell size is 155 by 130 dp converted to pixels, while the padding of 12 is in
			// raw pixels.
			final int mWidth = DisplayUtils.dpToPx(context, 155);
			final int mHeight = DisplayUtils.dpToPx(context, 130);

			holder.imageView.setLayoutParams(
					new AbsListView.LayoutParams(mWidth, mHeight));
			
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imageView.setPadding(12, 12, 12, 12);

			view.setTag(holder);
		} else {
			holder = (ImageHolder) view.getTag();
		}

		// When the position is past the list's end, no image is requested and the recycled cell
		// keeps what it showed before.
		if( position < items.size() ) {
			ImageItem item = (ImageItem) items.get(position);
			imageLoader.display(item.path, holder.imageView);
		}

		return view;
	}
}
