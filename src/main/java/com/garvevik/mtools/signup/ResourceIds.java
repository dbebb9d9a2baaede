package com.garvevik.mtools.signup;

/**
 * View ids of the signup screens, for the bindings and view stores.
 */
public final class ResourceIds {

    public static final int choiceFirstButton = R.id.choice_first_button;
    public static final int choiceSecondButton = R.id.choice_second_button;
    public static final int choiceThirdButton = R.id.choice_third_button;
    public static final int choiceFourthButton = R.id.choice_fourth_button;
    public static final int footerContinueButton = R.id.footer_continue_button;
    public static final int footerTitleText = R.id.footer_title_text;
    public static final int footerIconImage = R.id.footer_icon_image;
    public static final int footerSubtitleText = R.id.footer_subtitle_text;
    public static final int formSubmitButton = R.id.form_submit_button;
    public static final int formTitleText = R.id.form_title_text;
    public static final int formInputField = R.id.form_input_field;
    public static final int formLoadingIndicator = R.id.form_loading_indicator;
    public static final int formSubtitleText = R.id.form_subtitle_text;
    public static final int formToolbar = R.id.form_toolbar;
    public static final int containerId = R.id.document_verification_container;
    public static final int emailInputField = R.id.emailInputField;
    public static final int resetPasswordButton = R.id.resetPasswordButton;
    public static final int resetPasswordToolbar = R.id.resetPasswordToolbar;
    public static final int loadingIndicator = R.id.loadingIndicator;
    public static final int loading_indicator = R.id.loading_indicator;
    public static final int sign_in_button = R.id.sign_in_button;
    public static final int sign_in_toolbar = R.id.sign_in_toolbar;
    public static final int username_input_field = R.id.username_input_field;
    public static final int password_input_field = R.id.password_input_field;
    public static final int reset_password_text = R.id.reset_password_text;

    private ResourceIds() {
    }
}
