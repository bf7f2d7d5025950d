/*
 * Plain holder for one promoted entry's icon address, title and link.
 */
package com.velvitia.base.promo;

public class AppInfo
{
    public String iconUrl = null;
    public String title = null;
    public String url = null;
}
