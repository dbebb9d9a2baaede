package com.garvevik.mtools.sharing;

/**
 * Drawables of the sharing screens.
 */
public final class DrawableRes {
    public static final int addPaymentMethodIcon = R.drawable.sharing_add_payment_method_icon;
    public static final int backIcon = R.drawable.sharing_back_icon;
    public static final int genericActionsIcon = R.drawable.sharing_generic_actions_icon;
    public static final int ic_door_failed = R.drawable.sharing_ic_door_failed;
    public static final int ic_keyfob_failed = R.drawable.sharing_ic_keyfob_failed;
    public static final int ic_outside_service_area = R.drawable.sharing_ic_outside_service_area;
    public static final int ic_return_helmet = R.drawable.sharing_ic_return_helmet;
    public static final int navigationIcon = R.drawable.sharing_navigation_icon;
    public static final int page1Icon = R.drawable.sharing_page1_icon;
    public static final int page2Icon = R.drawable.sharing_page2_icon;
    public static final int page3Icon = R.drawable.sharing_page3_icon;
    public static final int page4Icon = R.drawable.sharing_page4_icon;
    public static final int page5Icon = R.drawable.sharing_page5_icon;
    public static final int zonesIcon = R.drawable.sharing_zones_icon;

    private DrawableRes() {
    }
}
