/*
 * Shows named thumbnails as 80dp-square image tiles for an Android Gallery. Each entry pairs a
 * name with a drawable resource id. putItem keeps names unique, so calling it again with the same
 * name only swaps the image. getView turns each entry into a fresh ImageView with the style's
 * background.
 */
package com.velvitia.face.parody.surface;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velvitia.base.resources.DisplayUtils;
import com.velvitia.face.parody.StyleAttrs;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {

	Context context;
	
	ArrayList items = new ArrayList();
	
	/**
	 * Background resource id for every tile, read once from the style; 0 if the attribute is
	 * absent.
	 */
	int styleResId = 0;
	
	public FilterAdapter( Context context ) {
		this.context = context;
		TypedArray attrs = context.obtainStyledAttributes(StyleAttrs.FilterBox);
		this.styleResId = attrs.getResourceId(0, 0);
		// The TypedArray must be recycled after its value is read; the id is already copied into
		// styleResId.
		attrs.recycle();
		
	}
	
	/**
	 * Matches names with null-safe equals, so a null name is a valid key. An existing entry keeps
	 * its position and only its value changes; a new name is appended.
	 */
	public void putItem( String name, int value ) {
		for ( int i = 0; i < items.size(); i++ ) {
			FilterItem item = (FilterItem)items.get(i);
			if ( name == null ? item.name == null : name.equals(item.name) ) {
				item.value = value;
				return;
			}
		}
		FilterItem item = new FilterItem();
		item.name = name;
		item.value = value;
		items.add(item);
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= this.items.size() ? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(this.context);
		// A position past the list still returns an ImageView, but with no image, size or
		// background.
		if ( position < this.items.size() ) {
			FilterItem item = (FilterItem)this.items.get(position);
			imageView.setImageResource(item.value);
			imageView.setScaleType( ImageView.ScaleType.FIT_XY );
			imageView.setLayoutParams( new Gallery.LayoutParams( DisplayUtils.dpToPx(this.context, 80), DisplayUtils.dpToPx(this.context, 80) ));
			imageView.setBackgroundResource( this.styleResId );
		}
		return imageView;
	}
}
