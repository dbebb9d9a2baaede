package com.garvevik.mtools.payment;

import com.garvevik.mtools.sharing.R;

/**
 * String resources of the payment screens.
 */
public final class PaymentResources {
    public static final int titleText = R.string.payment_error_title;
    public static final int messageText = R.string.payment_paypal_error_message;
    public static final int cardError = R.string.payment_card_error;
    public static final int errorMessage = R.string.payment_sepa_list_error;
    public static final int retryLabel = R.string.payment_retry;
    public static final int addNewAccount = R.string.payment_add_new_account;
    public static final int accountHolderError = R.string.payment_account_holder_error;
    public static final int ibanError = R.string.payment_iban_error;
    public static final int serverError = R.string.payment_sepa_server_error;
    public static final int voucherCodeError = R.string.payment_voucher_code_error;
    public static final int addVoucherLabel = R.string.payment_add_voucher;
    public static final int removeVoucherLabel = R.string.payment_remove_voucher;
    public static final int voucherDiscountedPriceFormat = R.string.payment_voucher_discounted_price;
    public static final int voucherPercentageFormat = R.string.payment_voucher_percentage;
    public static final int paypalDetails = R.string.payment_paypal_details;
    public static final int creditCard = R.string.payment_credit_card;
    public static final int cash = R.string.payment_cash;
    public static final int ec = R.string.payment_ec;
    public static final int sepaDebit = R.string.payment_sepa_debit;
    public static final int juiceByMcb = R.string.payment_juice_by_mcb;
    public static final int invoice = R.string.payment_invoice;
    public static final int paypal = R.string.payment_paypal;
    /** The submit button title of the invoice details asked before SEPA. */
    public static final int helpCenterUrl = R.string.payment_invoice_details_submit;

    private PaymentResources() {
    }
}
