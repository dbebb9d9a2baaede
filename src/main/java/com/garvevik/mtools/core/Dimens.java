package com.garvevik.mtools.core;

/**
 * The dimensions of core's views and lists.
 */
public final class Dimens {
    public static final int itemSpacingSmall = R.dimen.mmt_core_item_spacing_small;
    public static final int itemSpacingLarge = R.dimen.mmt_core_item_spacing_large;
    public static final int underlineHeight = R.dimen.mmt_core_underline_height;
    public static final int underlineSpacing = R.dimen.mmt_core_underline_spacing;
    public static final int errorTopMargin = R.dimen.mmt_core_error_top_margin;
}
