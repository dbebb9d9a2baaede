package de.valvidex.render;

/**
 * Colours of the session screens.
 */
public final class ColorRes {

    public static final int inputText = R.color.idnow_session_input_text;
    public static final int loadingBackground = R.color.idnow_session_loading_background;
    public static final int loading_background = R.color.idnow_session_loading_background;
    public static final int rowBackground = R.color.idnow_session_row_background;
    public static final int selectedRowBackground = R.color.idnow_session_selected_row_background;
    public static final int scanning_progress_background = R.color.idnow_session_scanning_progress_background;
    public static final int textPrimary = R.color.idnow_session_text_primary;
    public static final int textSecondary = R.color.idnow_session_text_secondary;
    public static final int textTitle = R.color.idnow_session_text_title;

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int zoom_alert_green = R.color.zoom_alert_green;
    public static final int zoom_blue = R.color.zoom_blue;
    public static final int zoom_color = R.color.zoom_color;
    public static final int zoom_default_fingerprint_success = R.color.zoom_default_fingerprint_success;
    public static final int zoom_default_foreground = R.color.zoom_default_foreground;
    public static final int zoom_default_foreground_progress = R.color.zoom_default_foreground_progress;
    public static final int zoom_default_foreground_results = R.color.zoom_default_foreground_results;
    public static final int zoom_default_tab_selected_background = R.color.zoom_default_tab_selected_background;
    public static final int zoom_default_tab_selected_foreground = R.color.zoom_default_tab_selected_foreground;
    public static final int zoom_default_tab_success_background = R.color.zoom_default_tab_success_background;
    public static final int zoom_default_tab_success_foreground = R.color.zoom_default_tab_success_foreground;
    public static final int zoom_default_tab_unselected_foreground = R.color.zoom_default_tab_unselected_foreground;
    public static final int zoom_full_black = R.color.zoom_full_black;
    public static final int zoom_grey = R.color.zoom_grey;
    public static final int zoom_hint_black = R.color.zoom_hint_black;
    public static final int zoom_hint_white = R.color.zoom_hint_white;
    public static final int zoom_outline_shadow_dark = R.color.zoom_outline_shadow_dark;
    public static final int zoom_outline_shadow_light = R.color.zoom_outline_shadow_light;
    public static final int zoom_reason_background_black = R.color.zoom_reason_background_black;
    public static final int zoom_settings = R.color.zoom_settings;
    public static final int zoom_transparent = R.color.zoom_transparent;
}
