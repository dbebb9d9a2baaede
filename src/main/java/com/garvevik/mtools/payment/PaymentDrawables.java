package com.garvevik.mtools.payment;

import com.garvevik.mtools.sharing.R;

/**
 * Drawables of the payment screens.
 */
public final class PaymentDrawables {
    public static final int backIcon = R.drawable.payment_back_icon;
    public static final int divider = R.drawable.payment_divider;
    public static final int listDivider = R.drawable.payment_list_divider;
    public static final int bankIcon = R.drawable.payment_bank_icon;
    public static final int addAccountIcon = R.drawable.payment_add_account_icon;

    private PaymentDrawables() {
    }
}
