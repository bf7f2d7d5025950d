/*
 * Click handler for a grid cell; it passes the bound entry's url to the owning PromoView, which
 * opens it.
 */
package com.velvitia.base.promo;

import android.view.View;

class GridClickListener implements View.OnClickListener
{
    private final AppInfo app;
    final PromoView owner;

    GridClickListener(PromoView owner, AppInfo app )
    {
        this.owner = owner;
        this.app = app;
    }

    public void onClick(View v)
    {
        owner.openUrl(app.url);
    }
}
