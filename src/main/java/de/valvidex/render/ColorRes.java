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
}
