package com.velvitia.face.parody;

/**
 * Integer IDs for R.array entries. main_tab_title is the array behind the tab titles. A value that
 * differs from the generated R class makes a lookup return another resource or fail.
 */
public final class ArrayRes {

    /** Resource ID for R.array.entries_list_preference. */
    public static final int entries_list_preference = 2131492864;
    /** Resource ID for R.array.entryvalues_list_preference. */
    public static final int entryvalues_list_preference = 2131492865;
    /** Resource ID for R.array.locations. */
    public static final int locations = 2131492866;
    /** Resource ID for R.array.bgsel_long_click_item. */
    public static final int bgsel_long_click_item = 2131492867;
    /** Resource ID for R.array.main_tab_title. */
    public static final int main_tab_title = 2131492868;
    /** Resource ID for R.array.backsel_tab_title. */
    public static final int backsel_tab_title = 2131492869;
    
    
}
