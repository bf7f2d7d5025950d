package com.velvitia.face.parody;

/**
 * IDs for R.attr entries, matched to the generated R class. The values run consecutively from
 * titleTextStyle (lowest) to camera_id (highest). show_fps and camera_id are listed first but
 * numbered last, so declaration order is not ID order.
 */
public final class AttrRes {

    /** Resource ID for R.attr.show_fps. */
    public static final int show_fps = 2130772066;
    /** Resource ID for R.attr.camera_id. */
    public static final int camera_id = 2130772067;

    /** Resource ID for R.attr.titleTextStyle. */
    public static final int titleTextStyle = 2130771968;
    /** Resource ID for R.attr.subtitleTextStyle. */
    public static final int subtitleTextStyle = 2130771969;
    /** Resource ID for R.attr.background. */
    public static final int background = 2130771970;
    /** Resource ID for R.attr.backgroundSplit. */
    public static final int backgroundSplit = 2130771971;
    /** Resource ID for R.attr.height. */
    public static final int height = 2130771972;
    /** Resource ID for R.attr.divider. */
    public static final int divider = 2130771973;
    /** Resource ID for R.attr.actionBarTabStyle. */
    public static final int actionBarTabStyle = 2130771974;
    /** Resource ID for R.attr.actionBarTabBarStyle. */
    public static final int actionBarTabBarStyle = 2130771975;
    /** Resource ID for R.attr.actionBarTabTextStyle. */
    public static final int actionBarTabTextStyle = 2130771976;
    /** Resource ID for R.attr.actionOverflowButtonStyle. */
    public static final int actionOverflowButtonStyle = 2130771977;
    /** Resource ID for R.attr.actionBarStyle. */
    public static final int actionBarStyle = 2130771978;
    /** Resource ID for R.attr.actionBarSplitStyle. */
    public static final int actionBarSplitStyle = 2130771979;
    /** Resource ID for R.attr.actionBarWidgetTheme. */
    public static final int actionBarWidgetTheme = 2130771980;
    /** Resource ID for R.attr.actionBarSize. */
    public static final int actionBarSize = 2130771981;
    /** Resource ID for R.attr.actionBarDivider. */
    public static final int actionBarDivider = 2130771982;
    /** Resource ID for R.attr.actionBarItemBackground. */
    public static final int actionBarItemBackground = 2130771983;
    /** Resource ID for R.attr.actionMenuTextAppearance. */
    public static final int actionMenuTextAppearance = 2130771984;
    /** Resource ID for R.attr.actionMenuTextColor. */
    public static final int actionMenuTextColor = 2130771985;
    /** Resource ID for R.attr.actionModeStyle. */
    public static final int actionModeStyle = 2130771986;
    /** Resource ID for R.attr.actionModeCloseButtonStyle. */
    public static final int actionModeCloseButtonStyle = 2130771987;
    /** Resource ID for R.attr.actionModeBackground. */
    public static final int actionModeBackground = 2130771988;
    /** Resource ID for R.attr.actionModeSplitBackground. */
    public static final int actionModeSplitBackground = 2130771989;
    /** Resource ID for R.attr.actionModeCloseDrawable. */
    public static final int actionModeCloseDrawable = 2130771990;
    /** Resource ID for R.attr.actionModeShareDrawable. */
    public static final int actionModeShareDrawable = 2130771991;
    /** Resource ID for R.attr.actionModePopupWindowStyle. */
    public static final int actionModePopupWindowStyle = 2130771992;
    /** Resource ID for R.attr.buttonStyleSmall. */
    public static final int buttonStyleSmall = 2130771993;
    /** Resource ID for R.attr.selectableItemBackground. */
    public static final int selectableItemBackground = 2130771994;
    /** Resource ID for R.attr.windowContentOverlay. */
    public static final int windowContentOverlay = 2130771995;
    /** Resource ID for R.attr.textAppearanceLargePopupMenu. */
    public static final int textAppearanceLargePopupMenu = 2130771996;
    /** Resource ID for R.attr.textAppearanceSmallPopupMenu. */
    public static final int textAppearanceSmallPopupMenu = 2130771997;
    /** Resource ID for R.attr.textAppearanceSmall. */
    public static final int textAppearanceSmall = 2130771998;
    /** Resource ID for R.attr.textColorPrimary. */
    public static final int textColorPrimary = 2130771999;
    /** Resource ID for R.attr.textColorPrimaryDisableOnly. */
    public static final int textColorPrimaryDisableOnly = 2130772000;
    /** Resource ID for R.attr.textColorPrimaryInverse. */
    public static final int textColorPrimaryInverse = 2130772001;
    /** Resource ID for R.attr.spinnerItemStyle. */
    public static final int spinnerItemStyle = 2130772002;
    /** Resource ID for R.attr.spinnerDropDownItemStyle. */
    public static final int spinnerDropDownItemStyle = 2130772003;
    /** Resource ID for R.attr.searchAutoCompleteTextView. */
    public static final int searchAutoCompleteTextView = 2130772004;
    /** Resource ID for R.attr.searchDropdownBackground. */
    public static final int searchDropdownBackground = 2130772005;
    /** Resource ID for R.attr.searchViewCloseIcon. */
    public static final int searchViewCloseIcon = 2130772006;
    /** Resource ID for R.attr.searchViewGoIcon. */
    public static final int searchViewGoIcon = 2130772007;
    /** Resource ID for R.attr.searchViewSearchIcon. */
    public static final int searchViewSearchIcon = 2130772008;
    /** Resource ID for R.attr.searchViewVoiceIcon. */
    public static final int searchViewVoiceIcon = 2130772009;
    /** Resource ID for R.attr.searchViewEditQuery. */
    public static final int searchViewEditQuery = 2130772010;
    /** Resource ID for R.attr.searchViewEditQueryBackground. */
    public static final int searchViewEditQueryBackground = 2130772011;
    /** Resource ID for R.attr.searchViewTextField. */
    public static final int searchViewTextField = 2130772012;
    /** Resource ID for R.attr.searchViewTextFieldRight. */
    public static final int searchViewTextFieldRight = 2130772013;
    /** Resource ID for R.attr.textColorSearchUrl. */
    public static final int textColorSearchUrl = 2130772014;
    /** Resource ID for R.attr.searchResultListItemHeight. */
    public static final int searchResultListItemHeight = 2130772015;
    /** Resource ID for R.attr.textAppearanceSearchResultTitle. */
    public static final int textAppearanceSearchResultTitle = 2130772016;
    /** Resource ID for R.attr.textAppearanceSearchResultSubtitle. */
    public static final int textAppearanceSearchResultSubtitle = 2130772017;
    /** Resource ID for R.attr.listPreferredItemHeightSmall. */
    public static final int listPreferredItemHeightSmall = 2130772018;
    /** Resource ID for R.attr.listPreferredItemPaddingLeft. */
    public static final int listPreferredItemPaddingLeft = 2130772019;
    /** Resource ID for R.attr.listPreferredItemPaddingRight. */
    public static final int listPreferredItemPaddingRight = 2130772020;
    /** Resource ID for R.attr.textAppearanceListItemSmall. */
    public static final int textAppearanceListItemSmall = 2130772021;
    /** Resource ID for R.attr.windowMinWidthMajor. */
    public static final int windowMinWidthMajor = 2130772022;
    /** Resource ID for R.attr.windowMinWidthMinor. */
    public static final int windowMinWidthMinor = 2130772023;
    /** Resource ID for R.attr.dividerVertical. */
    public static final int dividerVertical = 2130772024;
    /** Resource ID for R.attr.actionDropDownStyle. */
    public static final int actionDropDownStyle = 2130772025;
    /** Resource ID for R.attr.actionButtonStyle. */
    public static final int actionButtonStyle = 2130772026;
    /** Resource ID for R.attr.homeAsUpIndicator. */
    public static final int homeAsUpIndicator = 2130772027;
    /** Resource ID for R.attr.dropDownListViewStyle. */
    public static final int dropDownListViewStyle = 2130772028;
    /** Resource ID for R.attr.popupMenuStyle. */
    public static final int popupMenuStyle = 2130772029;
    /** Resource ID for R.attr.dropdownListPreferredItemHeight. */
    public static final int dropdownListPreferredItemHeight = 2130772030;
    /** Resource ID for R.attr.actionSpinnerItemStyle. */
    public static final int actionSpinnerItemStyle = 2130772031;
    /** Resource ID for R.attr.windowNoTitle. */
    public static final int windowNoTitle = 2130772032;
    /** Resource ID for R.attr.windowActionBar. */
    public static final int windowActionBar = 2130772033;
    /** Resource ID for R.attr.windowActionBarOverlay. */
    public static final int windowActionBarOverlay = 2130772034;
    /** Resource ID for R.attr.windowActionModeOverlay. */
    public static final int windowActionModeOverlay = 2130772035;
    /** Resource ID for R.attr.windowSplitActionBar. */
    public static final int windowSplitActionBar = 2130772036;
    /** Resource ID for R.attr.listPopupWindowStyle. */
    public static final int listPopupWindowStyle = 2130772037;
    /** Resource ID for R.attr.activityChooserViewStyle. */
    public static final int activityChooserViewStyle = 2130772038;
    /** Resource ID for R.attr.activatedBackgroundIndicator. */
    public static final int activatedBackgroundIndicator = 2130772039;
    /** Resource ID for R.attr.dropDownHintAppearance. */
    public static final int dropDownHintAppearance = 2130772040;
    /** Resource ID for R.attr.navigationMode. */
    public static final int navigationMode = 2130772041;
    /** Resource ID for R.attr.displayOptions. */
    public static final int displayOptions = 2130772042;
    /** Resource ID for R.attr.title. */
    public static final int title = 2130772043;
    /** Resource ID for R.attr.subtitle. */
    public static final int subtitle = 2130772044;
    /** Resource ID for R.attr.icon. */
    public static final int icon = 2130772045;
    /** Resource ID for R.attr.logo. */
    public static final int logo = 2130772046;
    /** Resource ID for R.attr.backgroundStacked. */
    public static final int backgroundStacked = 2130772047;
    /** Resource ID for R.attr.customNavigationLayout. */
    public static final int customNavigationLayout = 2130772048;
    /** Resource ID for R.attr.homeLayout. */
    public static final int homeLayout = 2130772049;
    /** Resource ID for R.attr.progressBarStyle. */
    public static final int progressBarStyle = 2130772050;
    /** Resource ID for R.attr.indeterminateProgressStyle. */
    public static final int indeterminateProgressStyle = 2130772051;
    /** Resource ID for R.attr.progressBarPadding. */
    public static final int progressBarPadding = 2130772052;
    /** Resource ID for R.attr.itemPadding. */
    public static final int itemPadding = 2130772053;
    /** Resource ID for R.attr.itemTextAppearance. */
    public static final int itemTextAppearance = 2130772054;
    /** Resource ID for R.attr.horizontalDivider. */
    public static final int horizontalDivider = 2130772055;
    /** Resource ID for R.attr.verticalDivider. */
    public static final int verticalDivider = 2130772056;
    /** Resource ID for R.attr.headerBackground. */
    public static final int headerBackground = 2130772057;
    /** Resource ID for R.attr.itemBackground. */
    public static final int itemBackground = 2130772058;
    /** Resource ID for R.attr.windowAnimationStyle. */
    public static final int windowAnimationStyle = 2130772059;
    /** Resource ID for R.attr.itemIconDisabledAlpha. */
    public static final int itemIconDisabledAlpha = 2130772060;
    /** Resource ID for R.attr.preserveIconSpacing. */
    public static final int preserveIconSpacing = 2130772061;
    /** Resource ID for R.attr.initialActivityCount. */
    public static final int initialActivityCount = 2130772062;
    /** Resource ID for R.attr.expandActivityOverflowButtonDrawable. */
    public static final int expandActivityOverflowButtonDrawable = 2130772063;
    /** Resource ID for R.attr.iconifiedByDefault. */
    public static final int iconifiedByDefault = 2130772064;
    /** Resource ID for R.attr.queryHint. */
    public static final int queryHint = 2130772065;
    }
