package com.garvevik.mtools.sharing;

/**
 * Layouts of the sharing screens.
 */
public final class SharingLayouts {
    public static final int bookingPaidFragment = R.layout.sharing_booking_paid_fragment;
    public static final int cameraPreview = R.layout.mtools_sharing_image_capture_fragment;
    public static final int damageListFragment = R.layout.sharing_damage_list_fragment;
    public static final int damageListItem = R.layout.sharing_damage_list_item;
    public static final int damageReport = R.layout.sharing_damage_report;
    public static final int fragmentEndBookingCheck = R.layout.sharing_fragment_end_booking_check;
    public static final int fragment_damage_check = R.layout.sharing_fragment_damage_check;
    public static final int genericActions = R.layout.sharing_generic_actions;
    public static final int item_check = R.layout.sharing_item_check;
    public static final int map = R.layout.fragment_scan_code_create_booking;
    public static final int pager = R.layout.tutorial_fragment;
    public static final int swipeMap = R.layout.fragment_swipe_gesture_create_booking;
    public static final int tutorialPage = R.layout.sharing_tutorial_page;

    private SharingLayouts() {
    }
}
