/*
 * Builds promotional entry views into a caller's LinearLayout, either as a vertical list of
 * title-over-banner rows or as a grid of three cells per row. Each entry is an AppInfo taken from
 * a raw List. Its icon loads asynchronously through one shared ImageLoader, and a click listener
 * sends its url back to openUrl, which starts a view intent. The loader's thumbSize is shared
 * state: the constructor sets it to 96, addVerticalAppList raises it to 400, and it stays at 400
 * for later grid calls on the same instance.
 */
package com.velvitia.base.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitia.base.resources.DrawableIds;
import com.velvitia.base.resources.DisplayUtils;
import com.velvitia.base.util.ImageLoader;

import java.util.List;

public class PromoView
{
    Context context = null;
    Activity activity = null;
    ImageLoader imageLoader = null;

    public PromoView(Activity activity, Context context)
    {
        this.context = context;
        this.activity = activity;
        // The loader is created once per PromoView, so its disk cache, thread pool and view-to-url
        // map serve every list this instance builds.
        imageLoader  = new ImageLoader(context);
        imageLoader.thumbSize = 96;
    }

    private Context getContext()
    {
        return context;
    }

    /**
     * The url must be non-null, since Uri.parse rejects null; it is started with the stored
     * context, not the activity.
     */
    final void openUrl(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getContext().startActivity(intent);
    }

    public void addVerticalAppList(LinearLayout layout, List data)
    {
        // A larger thumbSize gives sharper banners: with 400, a 1600x900 image halves to 800x450,
        // then stops because 225 is below 400, so it decodes at sample size 2 (800x450).
        imageLoader.thumbSize = 400;
        // The banner height is 160 times the screen density times 0.225, truncated to an int and
        // then passed to dpToPx; at density 2.0 that is 72 before conversion.
        int adHeight = DisplayUtils.dpToPx(getContext(),(int)(160 * activity.getResources().getDisplayMetrics().density * .225f));
        int pad = DisplayUtils.dpToPx(getContext(),5);
        // populate vertical ad view
        for (int i=0; i<data.size(); i++){
            // The list is raw, so each element must be an AppInfo or the cast throws
            // ClassCastException; an empty list adds nothing.
            AppInfo app = (AppInfo) data.get(i);

            final LinearLayout innerLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Top and bottom margins of pad separate consecutive entries, and half of pad pads the
            // title.
            layoutParams.setMargins(0, pad, 0, pad);

            innerLayout.setLayoutParams(layoutParams);
            innerLayout.setOrientation(LinearLayout.VERTICAL);
            // Alpha 180 of 255 leaves the dark background partly transparent.
            innerLayout.setBackgroundColor(Color.argb(180, 30, 30, 30));
            innerLayout.setClickable(true);

            // open the app link on click
            innerLayout.setOnClickListener(new ItemClickListener(this,
                    app));

            TextView titleView = new TextView(getContext());
            final LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(textViewParams);

            titleView.setText(app.title);
            titleView.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            titleView.setTextSize(16);

            final ImageView iconView = new ImageView(getContext());
            iconView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,adHeight));
            // FIT_XY stretches the image to the full width and adHeight without keeping its aspect
            // ratio.
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);


            // display records this view's url and queues the load on the loader's pool; the bitmap
            // is set later on the UI thread, and only if the view is still mapped to the same url.
            imageLoader.display(app.iconUrl, iconView);

            // The title is added first, so it sits above the banner.
            innerLayout.addView(titleView);
            innerLayout.addView(iconView);

            // Rows are appended, and existing children of layout are kept, so a second call adds
            // the entries again.
            layout.addView(innerLayout);
        }
    }

    /**
     * Each row is a horizontal LinearLayout whose three cells have width 0 and weight 1, so they
     * split the row evenly.
     */
    public void addGridAppList(LinearLayout layout, List data)
    {
        // create a grid of ads, 3 per row
        int rowCount = (data.size() + 2) / 3; // set row count to sufficiently fit the ad-count

        // Rounding up: 7 entries give (7+2)/3 = 3 rows, the last holding one entry and two empty
        // cells; 0 entries give no rows.
        for (int i=0;i<rowCount; i++)
        {
            // initialize row layout
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            // deploy maximum of 3 ads horizontally
            for (int j=0; j<3; j++)
            {
                // Row-major order: row 1, column 2 reads element 5.
                int index = (i*3) + j;
                // only create ad if it exists for this index
                if (index<data.size()) {
                    AppInfo app = (AppInfo)data.get(index);
                    LinearLayout cellLayout = new LinearLayout(getContext());
                    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

                    cellLayout.setLayoutParams(cellParams);
                    cellLayout.setPadding(10, 10, 10, 10);
                    cellLayout.setGravity(Gravity.CENTER);
                    cellLayout.setOrientation(LinearLayout.VERTICAL);

                    // Icons use a fixed 64 dp square; thumbSize only affects the resolution at
                    // which the image is decoded.
                    int imageSize = DisplayUtils.dpToPx(getContext(),64);

                    cellLayout.setBackgroundResource(com.velvitia.base.resources.DrawableIds.selector_more_app);
                    cellLayout.setClickable(true);

                    cellLayout.setOnClickListener(new GridClickListener(this,
                        app));


                    // add ad image
                    final ImageView iconView = new ImageView(getContext());
                    iconView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                    imageLoader.display(app.iconUrl, iconView);

                    TextView titleView = new TextView(getContext());
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        titleView.setLayoutParams(titleParams);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setText(app.title);
                    titleView.setPadding(5, 5, 5, 5);

                    // add ad image and text label
                    cellLayout.addView(iconView);
                    cellLayout.addView(titleView);

                    rowLayout.addView(cellLayout);
                }
                else {
                    // empty cell
                    LinearLayout cellLayout = new LinearLayout(getContext());
                    // Same weight as a filled cell, so a short last row keeps its entries in the
                    // same columns as the rows above.
                    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

                    cellLayout.setLayoutParams(cellParams);
                    cellLayout.setPadding(7, 7, 7, 7);
                    cellLayout.setGravity(Gravity.CENTER);
                    cellLayout.setOrientation(LinearLayout.VERTICAL);

                    rowLayout.addView(cellLayout);
                }
            }

            // As in the vertical list, rows are appended to the caller's layout without removing
            // what is already there.
            layout.addView(rowLayout);
        }
    }



}
