package com.garvevik.mtools.signup;

/**
 * Icons of the signup screens.
 */
public final class IconRes {

    public static final int backArrow = R.drawable.mmt_ic_back_arrow;
    public static final int backIcon = R.drawable.mmt_ic_back_arrow;
    public static final int ic_back = R.drawable.ic_back;
    public static final int optIn = R.drawable.mmt_ic_opt_in;
    public static final int initialIcon = R.drawable.mmt_ic_document_verification_initial;
    public static final int successIcon = R.drawable.mmt_ic_document_verification_success;
    public static final int pendingIcon = R.drawable.mmt_ic_document_verification_pending;
    public static final int failedIcon = R.drawable.mmt_ic_document_verification_failed;

    private IconRes() {
    }
}
