/*
 * GridView that, when expanded, measures itself at the full height of all its rows and stores that
 * height in its layout params. When not expanded, it measures like a plain GridView. The expanded
 * state is set through a constructor or setExpanded and is read on each measure pass.
 */
package com.velvitia.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableGridView2 extends GridView {

    /**
     * Defaults to false. setExpanded does not request a layout, so a change takes effect at the
     * next measure.
     */
    boolean expanded = false;

    public ExpandableGridView2(Context context) {
        super(context);
    }


    public ExpandableGridView2(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }


    public ExpandableGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context
     * @param expanded
     */
    public ExpandableGridView2(Context context, boolean expanded) {
        super(context);
        this.expanded = expanded;
    }


    /**
     * Shows you whether the grid is expanded or not.
     */
    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Calculate entire height by providing a very large height hint.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // The measured height is stored in the params, so later layouts keep the full height.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
