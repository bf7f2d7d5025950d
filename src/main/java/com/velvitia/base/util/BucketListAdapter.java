package com.velvitia.base.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A List adapter that displays items in multiple columns
 * if the width of the printed items is known, call setColumnWidth() on the adapter
 * and then call notifyDatasetChanged
 */
public abstract class BucketListAdapter extends ArrayAdapter
{
    private static final String TAG = "BucketListAdapter";


    private final boolean ready = false;

    protected Activity activity;
    protected Integer columns;

    /**
     * create the adapter with only 1 column
     * @param activity - the parent activity
     * @param data - data backing the adapter
     */
    public BucketListAdapter(Activity activity, List data)
    {
        this(activity,data, 1);
    }

    /**
     * Columns must be at least 1, because getCount divides by it and getView steps through the
     * items in groups of this size.
     */
    public BucketListAdapter(Activity activity, List data, Integer columns)
    {
        super(activity,0,data);
        this.activity = activity;
        this.columns = columns;
    }

    public int getColumns()
    {
        return columns;
    }

    protected abstract View bindItemView(int item, Object dataObject, View convert);

    /**
     * Sets columns to floor(screen width / widthDp). For example, a 360 dp screen with 100 dp
     * items gives 3 columns. The list only redraws after notifyDataSetChanged.
     */
    public void setColumnWidth(float widthDp)
    {
        float screenWidth = getScreenWidthDp();
        if (widthDp>=screenWidth) {
            // minimum column width is the device screen width, so place 1 item per column
            columns = 1;
        }
        else {
            // calculate number of columns for this width and the device screen width
            columns = (int) (screenWidth/widthDp);
        }
    }

    /**
     * Converts screen pixels to dp. For example, 1080 px at density 3.0 gives 360 dp.
     */
    protected float getScreenWidthDp()
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = this.activity.getWindowManager();

        windowManager.getDefaultDisplay().getMetrics(dm);

        return (dm.widthPixels / dm.density);
    }

    /**
     * Reports rows, not items, by rounding up. For example, 7 items in 3 columns gives (7+2)/3 = 3
     * rows, and an empty list gives 0.
     */
    @Override
    public int getCount()
    {
        // calculate the number of rows of itens to display
        return (super.getCount() + (columns-1)) / columns;
    }

    /**
     * Takes a flat item index, not a row position. getView calls it with item indexes.
     */
    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    /**
     * The id is the row position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * bind the current data row identified by position to a view that can display it in the a row and column of a table
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        // NOTE: POSITION IS THE RELATIVE ROW TO THE BUCKET DATA SOURCE, WE NEED TO KNOW THE ITEMS OF THE CURRENT ROW
        // THIS CAN BE CALCULATE AS (position*columns)+i
        LinearLayout rowView;

        // if this row already exists, we can reuse it
        if (view!=null) {
            // Any recycled view must be a row built below, or this cast fails.
            rowView = (LinearLayout)view;
        }
        else {
            // create a new row
            rowView = new LinearLayout(activity);
            rowView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowView.setOrientation(LinearLayout.HORIZONTAL);

        }

        // Row `position` holds items position*columns up to position*columns+columns-1. For
        // example, row 2 with 3 columns holds items 6, 7 and 8.
        Integer column = 0;
        for (int i=position*columns; i<((position*columns)+columns); i++, column++)
        {
            FrameLayout dataView = null;
            // get view for this column of the row
            if (column<rowView.getChildCount()) {
                // NOTE: the column layout elements are weights within a row
                dataView = (FrameLayout)rowView.getChildAt(column);
                // data exists in this column, display
                if (i < super.getCount()) {
                    View dv;
                    dv = dataView.getChildAt(0);

                    View bound = bindItemView(i, getItem(i), dv);
                    // A cell that was created empty, past the end of a short row, takes the new view.
                    if (dv == null) {
                        dv = bound;
                        dataView.addView(dv);
                    }

                    if(dv != null)
                        dv.setVisibility(View.VISIBLE);
                }
                // no data in this column, hide used view
                else {
                    // Cells past the last item stay in the row with their weight, and only their
                    // content is hidden, so columns stay aligned.
                    View dv;
                    dv = dataView.getChildAt(0);

                    if(dv != null)
                        dv.setVisibility(View.GONE);
                }
            }

            // make a new view for this column
            else {
                // New cells are width 0 with weight 1, so every column gets an equal share of the
                // row.
                dataView = new FrameLayout(activity);

                // define cell weight
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                dataView.setLayoutParams(params);

                // data exists for this column, bind
                if (i< super.getCount()) {
                    View dv = bindItemView(i, getItem(i), null);

                    dataView.addView(dv);
                }

                rowView.addView(dataView);
            }
        }

        return rowView;
    }


}
