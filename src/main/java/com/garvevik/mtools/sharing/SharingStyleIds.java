package com.garvevik.mtools.sharing;

/**
 * Resource ids of the sharing module, named by their hexadecimal value.
 */
public final class SharingStyleIds {

    /**
     * Name and value must agree: 0x7F100004 = 2131755012.
     */
    public static final int STYLE_7F100004 = 2131755012;
    public static final int STYLE_7F100005 = 2131755013;
    public static final int STYLE_7F100006 = 2131755014;

    // Named members, as the screens read them.
    public static final int dayPlural = R.plurals.sharing_day;
    public static final int hourPlural = R.plurals.sharing_hour;
    public static final int minutePlural = R.plurals.sharing_minute;
}
