/*
 * Shows locally saved images in a grid. Rows from LocalHistoryDb's save history are copied into a
 * SaveAdapter, sorted newest first and displayed. The database is read when the view is created.
 * Later calls through loadData clear the adapter and reread the rows.
 */
package com.velvitia.face.parody;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvitia.face.parody.a.BaseFragment;
import com.velvitia.base.widget.ExpandableGridView2;
import com.velvitia.face.parody.util.PerspectiveHelper;

public class MySaveFragment extends BaseFragment
{
	boolean loaded = false;
	ExpandableGridView2 gridView = null;
	SaveAdapter adapter = null;

	/**
	 * Each row with a non-empty path is upserted by path, so rereading the table updates existing
	 * entries instead of duplicating them. The cursor and database are closed whether or not rows
	 * were found. Nothing runs before an application context is set.
	 */
	private void loadFromDb()
	{
		if (PerspectiveHelper.appContext != null) {
			LocalHistoryDb db = new LocalHistoryDb(PerspectiveHelper.appContext);
			db.open();
			Cursor c = db.getSaveHistory();	//read db
			if (c.getCount() != 0)
			{
				c.moveToFirst();
				while (!c.isAfterLast())
				{
	                c.getLong(0);
	                String path = c.getString(1);
	                long regDate = c.getLong(2);
	                String dataArray = c.getString(3);
	                String matrixArray = c.getString(4);
	                String matrixPersp = c.getString(5);

	                if (path != null && path.length() > 0) {
						// cursor to adapter
	                	adapter.upsertItem(path, dataArray, matrixArray, matrixPersp, regDate);
					}

	                c.moveToNext();
				}
				c.close();
				db.close();

				// upsertItem puts new items at the front, so this sort by regDate is what orders
				// the grid newest first.
				adapter.sortItems();
				adapter.notifyDataSetChanged();
				return;
			}
			c.close();
			db.close();
		}
	}

	public void reloadIfChanged()
	{
		if (PerspectiveHelper.appContext != null && adapter != null)
		{
			LocalHistoryDb db = new LocalHistoryDb(PerspectiveHelper.appContext);
			db.open();
			Cursor c = db.getSaveHistory();	//read db
			int cnt = c.getCount();
			c.close();
			db.close();
			
			// Only the row counts are compared; equal counts skip the reload.
			if (cnt != adapter.getCount()) {
				loadFromDb();
			}
		}
	}
	
	@Override
	public void loadData()
	{
		// Clearing first makes the adapter count 0, so any stored rows cause a full reread: with 3
		// rows, 3 differs from 0 and loadFromDb runs.
		if (adapter != null){
			adapter.clearItems();
			reloadIfChanged();
		}
	}

	@Override
	public void clearData() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		View view = inflater.inflate(R.layout.fragment_mainmysave, container, false);

		// loadFromDb writes into this adapter, so it must exist before the call below.
		adapter = new SaveAdapter(this, view.getContext());

		gridView = (ExpandableGridView2) view.findViewById(R.id.mysave_gridview);
		gridView.setExpanded(true);
		gridView.setAdapter(adapter);

		loadFromDb();
		
		return view;
	}

	@Override
	public void setMenuVisibility(boolean menuVisible)
	{
		super.setMenuVisibility(menuVisible);
	}
}
