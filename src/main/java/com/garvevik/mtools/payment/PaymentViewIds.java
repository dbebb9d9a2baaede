package com.garvevik.mtools.payment;

import com.garvevik.mtools.sharing.R;

/**
 * View ids of the payment layouts.
 */
public final class PaymentViewIds {
    public static final int loadingIndicator = R.id.payment_loading_indicator;
    public static final int listLoadingIndicator = R.id.payment_list_loading_indicator;
    public static final int toolbar = R.id.payment_toolbar;
    public static final int paymentMethodsRecycler = R.id.payment_methods_recycler;
    public static final int swipeRefreshLayout = R.id.payment_swipe_refresh;
    public static final int voucherGroup = R.id.payment_voucher_group;
    public static final int voucherInput = R.id.payment_voucher_input;
    public static final int addRemoveVoucherButton = R.id.payment_add_remove_voucher_button;
    public static final int voucherSuccessText = R.id.payment_voucher_success_text;
    public static final int voucherLoadingIndicator = R.id.payment_voucher_loading_indicator;
    public static final int checkMark = R.id.payment_check_mark;
    public static final int startIcon = R.id.payment_start_icon;
    public static final int paymentMethodName = R.id.payment_method_name;
    public static final int paymentMethodDetails = R.id.payment_method_details;
    public static final int endIcon = R.id.payment_end_icon;
    public static final int holderNameInput = R.id.payment_holder_name_input;
    public static final int ibanInput = R.id.payment_iban_input;
    public static final int submitButton = R.id.payment_submit_button;

    private PaymentViewIds() {
    }
}
