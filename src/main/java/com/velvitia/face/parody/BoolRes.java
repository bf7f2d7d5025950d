package com.velvitia.face.parody;

/**
 * IDs for R.bool entries, consecutive in declaration order. They must match the generated R class.
 */
public final class BoolRes {

    /** Resource ID for R.bool.abs__action_bar_embed_tabs. */
    public static final int abs__action_bar_embed_tabs = 2131099648;
    /** Resource ID for R.bool.abs__split_action_bar_is_narrow. */
    public static final int abs__split_action_bar_is_narrow = 2131099649;
    /** Resource ID for R.bool.abs__action_bar_expanded_action_views_exclusive. */
    public static final int abs__action_bar_expanded_action_views_exclusive = 2131099650;
    /** Resource ID for R.bool.abs__config_showMenuShortcutsWhenKeyboardPresent. */
    public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = 2131099651;
    /** Resource ID for R.bool.abs__config_actionMenuItemAllCaps. */
    public static final int abs__config_actionMenuItemAllCaps = 2131099652;
    /** Resource ID for R.bool.abs__config_allowActionMenuItemTextWithIcon. */
    public static final int abs__config_allowActionMenuItemTextWithIcon = 2131099653;
}
