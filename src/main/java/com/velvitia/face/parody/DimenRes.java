/*
 * Holds the int IDs of dimension resources, one constant per name. These are constant variables,
 * so Java copies their values into any class that reads them, and changing one means recompiling
 * those readers. The declaration order does not follow numeric order, and nothing here depends on
 * it.
 */
package com.velvitia.face.parody;

public final class DimenRes {

    /** Resource ID for R.dimen.activity_horizontal_margin. */
    
    public static final int activity_horizontal_margin = 2131230735;
    
    public static final int activity_vertical_margin = 2131230736; 
    
    public static final int abs__dropdownitem_text_padding_left = 2131230728;
    
    public static final int abs__dropdownitem_text_padding_right = 2131230729;
    
    public static final int abs__config_prefDialogWidth = 2131230720;
    
    public static final int abs__action_bar_subtitle_top_margin = 2131230725;
    
    public static final int abs__action_bar_subtitle_bottom_margin = 2131230726;
    
    public static final int abs__action_button_min_width = 2131230727;
    
    public static final int abs__dropdownitem_icon_width = 2131230730;
    
    public static final int abs__search_view_text_min_width = 2131230731;
    
    public static final int abs__search_view_preferred_width = 2131230732;
    
    public static final int abs__dialog_min_width_major = 2131230733;
    
    public static final int abs__dialog_min_width_minor = 2131230734;
    
    public static final int abs__action_bar_default_height = 2131230721;
    
    public static final int abs__action_bar_icon_vertical_padding = 2131230722;
    
    public static final int abs__action_bar_title_text_size = 2131230723;
    
    public static final int abs__action_bar_subtitle_text_size = 2131230724;
    
}
