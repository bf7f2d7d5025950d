package com.velvitia.face.parody;

/**
 * IDs for R.color entries. Declaration order differs from ID order, so nothing may rely on a
 * constant's position in this list.
 */
public final class ColorRes {

    /** Resource ID for R.color.abs__primary_text_disable_only_holo_dark. */
    public static final int abs__primary_text_disable_only_holo_dark = 2131165190;
    /** Resource ID for R.color.abs__background_holo_dark. */
    public static final int abs__background_holo_dark = 2131165184;
    /** Resource ID for R.color.abs__bright_foreground_holo_dark. */
    public static final int abs__bright_foreground_holo_dark = 2131165186;
    /** Resource ID for R.color.abs__primary_text_holo_dark. */
    public static final int abs__primary_text_holo_dark = 2131165192;
    /** Resource ID for R.color.abs__bright_foreground_disabled_holo_dark. */
    public static final int abs__bright_foreground_disabled_holo_dark = 2131165188;
    /** Resource ID for R.color.abs__primary_text_disable_only_holo_light. */
    public static final int abs__primary_text_disable_only_holo_light = 2131165191;
    /** Resource ID for R.color.abs__bright_foreground_holo_light. */
    public static final int abs__bright_foreground_holo_light = 2131165187;
    /** Resource ID for R.color.abs__primary_text_holo_light. */
    public static final int abs__primary_text_holo_light = 2131165193;
    /** Resource ID for R.color.abs__background_holo_light. */
    public static final int abs__background_holo_light = 2131165185;
    /** Resource ID for R.color.abs__bright_foreground_disabled_holo_light. */
    public static final int abs__bright_foreground_disabled_holo_light = 2131165189;
    /** Resource ID for R.color.black_pack. */
    public static final int black_pack = 2131165194;
    
    
}
