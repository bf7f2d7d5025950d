/*
 * List adapter for the user's uploads. BoardListRequest upserts rows keyed by image path. getView
 * inflates a row with a thumbnail, a date and a close button, and binds a DeleteButtonListener to
 * that row's item. init runs again when the fragment recreates its view, so the adapter can follow
 * the new context.
 */
package com.velvitia.face.parody;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitia.face.parody.b.ImageLoader;

import java.util.ArrayList;

class UploadAdapter extends BaseAdapter
{
	final MyUploadFragment fragment;

	private Context context = null;
	private ImageLoader imageLoader = null;
	private LayoutInflater inflater = null;

	/**
	 * Holds UploadItem objects only; every read casts the entry.
	 */
	ArrayList items = new ArrayList();

	public UploadAdapter(MyUploadFragment fragment, Context context)
	{
		super();

		this.fragment = fragment;
		init(context);
	}

	public void clearItems() {
		imageLoader.clearAll();
		items.clear();
	}

	/**
	 * Insert or Update a UploadItem to this.items.
	 * 같은 image path를 가진 항목이 있으면 값을 갱신하고, 없으면 끝에 추가한다.
	 * 
	 * @param uid uid
	 * @param imgPath image path
	 * @param downloadCount download count
	 * @param regdate registration date
	 * @param likeCount like count
	 * @param dislikeCount dislike count
	 */
	public void upsertItem(int uid, String imgPath, int downloadCount, String regdate, int likeCount, int dislikeCount) {
		// Because pages are appended, page 2 rows follow page 1 in reply order; a path that
		// repeats on a later page updates the earlier row, and that row keeps its position.
		for (int i=0; i<items.size(); ++i) {
			UploadItem item = (UploadItem) items.get(i);

			boolean found = false;

			if (item.imagePath.equals(imgPath)) {
				item.uid = uid;
				item.downloadCount = downloadCount;
				item.regdate = regdate;
				item.likeCount = likeCount;
				item.dislikeCount = dislikeCount;
				found = true;
			}

			if (found)
				return;
		}

		UploadItem newItem = new UploadItem(fragment);
		newItem.uid = uid;
		newItem.imagePath = imgPath;
		newItem.downloadCount = downloadCount;
		newItem.regdate = regdate;
		newItem.likeCount = likeCount;
		newItem.dislikeCount = dislikeCount;
		items.add(newItem);
	}

	/**
	 * Clears and replaces the image loader and gets the inflater again from the new context;
	 * getView depends on both, so this must run first.
	 */
	public void init(Context context)
	{
		this.context = context;

		if (imageLoader != null) {
			imageLoader.clearAll();
			imageLoader = null;
		}
		this.imageLoader = new ImageLoader(context);
		this.imageLoader.targetSize = 100;

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void checkItems()
	{
		for (int i=0; i<items.size(); ++i) {
			UploadItem item = (UploadItem) items.get(i);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items.size() <= position)
			return null;

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		UploadViewHolder holder;
		// Views are looked up once per inflated row and kept in its tag; recycled rows reuse the
		// stored holder.
		if (v == null) {
			v = inflater.inflate(R.layout.list_my_upload, null);
			holder = new UploadViewHolder(fragment);
			holder.thumbnail = (ImageView) v.findViewById(R.id.listmy_iv);
			holder.closeButton = (Button) v.findViewById(R.id.listmy_btn_close);
			holder.regdateText = (TextView) v.findViewById(R.id.listmy_tv_regdate);

			v.setTag(holder);
		}
		else {
			holder = (UploadViewHolder) v.getTag();
		}

		if (position < items.size()) {
			UploadItem uploadItem = (UploadItem) items.get(position);

			// A new listener is bound on each bind, so a recycled row's button deletes the item it
			// now shows.
			holder.closeButton.setOnClickListener(new DeleteButtonListener(this, uploadItem));
			holder.regdateText.setText(uploadItem.regdate);

			imageLoader.display(uploadItem.imagePath, holder.thumbnail);
		}

		return v;
	}
}
