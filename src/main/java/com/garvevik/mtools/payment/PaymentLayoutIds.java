package com.garvevik.mtools.payment;

import com.garvevik.mtools.sharing.R;

/**
 * Layouts of the payment screens.
 */
public final class PaymentLayoutIds {
    public static final int loadingLayout = R.layout.payment_loading;
    public static final int listLoadingLayout = R.layout.payment_list_loading;
    public static final int selectPaymentMethod = R.layout.payment_select_payment_method;
    public static final int paymentMethodItem = R.layout.payment_method_item;
    public static final int selectStripeCardFragment = R.layout.payment_select_stripe_card;
    public static final int selectSepaAccount = R.layout.payment_select_sepa_account;
    public static final int sepaAccountItem = R.layout.payment_sepa_account_item;
    public static final int addSepaDebitAccountFragment = R.layout.payment_add_sepa_debit_account;

    private PaymentLayoutIds() {
    }
}
