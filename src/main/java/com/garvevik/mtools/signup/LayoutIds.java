package com.garvevik.mtools.signup;

/**
 * Layouts of the signup screens.
 */
public final class LayoutIds {

    public static final int signupChoice = R.layout.signup_choice;
    public static final int signupFooter = R.layout.signup_footer;
    public static final int signupForm = R.layout.signup_form;
    public static final int documentVerification = R.layout.fragment_document_verification;
    public static final int fragment_sign_in = R.layout.fragment_sign_in;
    public static final int resetPasswordFragment = R.layout.fragment_reset_password;

    private LayoutIds() {
    }
}
