package com.garvevik.mtools.sharing;

/**
 * Resource ids of the sharing module, named by their hexadecimal value.
 */
public final class SharingResourceIds {

    /**
     * Name and value must agree: 0x7F0700E8 = 2131165416.
     */
    public static final int RES_7F0700E8 = 2131165416;
    public static final int RES_7F0700EA = 2131165418;
    public static final int RES_7F0700F0 = 2131165424;
    public static final int RES_7F070121 = 2131165473;

    // Named members, as the screens read them.
    public static final int damageListItemSpacing = R.dimen.sharing_damage_list_item_spacing;
    public static final int zoneLineWidth = R.dimen.sharing_zone_line_width;
}
