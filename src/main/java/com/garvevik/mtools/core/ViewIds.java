package com.garvevik.mtools.core;

/**
 * The view ids of core's layouts.
 */
public final class ViewIds {
    public static final int buttonStateLabel = R.id.mmt_core_button_state_label;
    public static final int confirmButton = R.id.mmt_core_confirm_button;
    public static final int countryCodePicker = R.id.mmt_core_country_code_picker;
    public static final int dragView = R.id.mmt_core_drag_view;
    public static final int dragViewThumb = R.id.mmt_core_drag_view_thumb;
    public static final int editText = R.id.mmt_core_edit_text;
    public static final int errorView = R.id.mmt_core_error_view;
    public static final int formToolbar = R.id.mmt_core_form_toolbar;
    public static final int headerLabel = R.id.mmt_core_header_label;
    public static final int imageLogo = R.id.mmt_core_image_logo;
    public static final int inputField = R.id.mmt_core_input_field;
    public static final int label = R.id.mmt_core_label;
    public static final int leftButton = R.id.mmt_core_left_button;
    public static final int mainContainer = R.id.mmt_core_main_container;
    public static final int messageLabel = R.id.mmt_core_message_label;
    public static final int messageText = R.id.mmt_core_message_text;
    public static final int mmt_side_menu_item_icon = R.id.mmt_side_menu_item_icon;
    public static final int mmt_side_menu_item_name = R.id.mmt_side_menu_item_name;
    public static final int phoneInputFieldWrapper = R.id.mmt_core_phone_input_field_wrapper;
    public static final int previewView = R.id.mmt_core_preview_view;
    public static final int rightButton = R.id.mmt_core_right_button;
    public static final int settingsRecycler = R.id.mmt_core_settings_recycler;
    public static final int stateBackground = R.id.mmt_core_state_background;
    public static final int submitButton = R.id.mmt_core_submit_button;
    public static final int toolbar = R.id.mmt_core_toolbar;
}
