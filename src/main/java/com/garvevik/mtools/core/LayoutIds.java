package com.garvevik.mtools.core;

/**
 * The layouts of core's screens and views.
 */
public final class LayoutIds {
    public static final int camera = R.layout.mmt_core_camera;
    public static final int fragmentAppLock = R.layout.mmt_core_fragment_app_lock;
    public static final int inputField = R.layout.mmt_core_input_field;
    public static final int inputForm = R.layout.mmt_core_input_form;
    public static final int phoneInputField = R.layout.mmt_core_phone_input_field;
    public static final int sideMenuFragment = R.layout.mmt_core_side_menu_fragment;
    public static final int sideMenuItem = R.layout.mmt_core_side_menu_item;
    public static final int swipeButton = R.layout.mmt_core_swipe_button;
}
