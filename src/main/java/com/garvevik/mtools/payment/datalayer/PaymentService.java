/*
 * Declares the payment backend calls for Retrofit as Kotlin suspend functions. Each method takes a
 * Continuation and returns Object, so Kotlin callers see an ordinary suspending call that yields
 * the typed response. The calls cover Stripe ephemeral keys, card and SEPA debit listings, user
 * vouchers, and Braintree PayPal accounts, client tokens, payment methods and pre-authorizations.
 */
package com.garvevik.mtools.payment.datalayer;

import com.garvevik.mtools.payment.datalayer.model.AttachVoucherResponseNm;
import com.garvevik.mtools.payment.datalayer.model.BraintreeClientTokenResponseNm;
import com.garvevik.mtools.payment.datalayer.model.BraintreePaypalAccountListResponseNm;
import com.garvevik.mtools.payment.datalayer.model.CreateBraintreePaymentMethodRequestNm;
import com.garvevik.mtools.payment.datalayer.model.CreateBraintreePaymentMethodResponseNm;
import com.garvevik.mtools.payment.datalayer.model.CreateBraintreePreAuthRequestNm;
import com.garvevik.mtools.payment.datalayer.model.CreateBraintreePreAuthResponseNm;
import com.garvevik.mtools.payment.datalayer.model.CreateEphemeralKeyRequestNm;
import com.garvevik.mtools.payment.datalayer.model.ListCardsResponseNm;
import com.garvevik.mtools.payment.datalayer.model.SepaDebitResultsNm;
import com.garvevik.mtools.payment.datalayer.model.VoucherCodeNm;
import com.garvevik.mtools.payment.datalayer.model.VoucherListResponseNm;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PaymentService {
    /**
     * Paths without a leading slash are resolved against the base URL's path, while those starting
     * with a slash replace it. With a base path of /api/, payments/stripe/ephemeral_key becomes
     * /api/payments/stripe/ephemeral_key, and /api/user/vouchers stays as written. This call
     * returns a raw ResponseBody that no converter parses, so the caller must read and close it.
     */
    @POST("payments/stripe/ephemeral_key")
    Object createEphemeralKey(@Body CreateEphemeralKeyRequestNm requestBody, Continuation<? super ResponseBody> $completion);

    @GET("payments/braintree/paypal_accounts")
    Object listPaypalAccounts(Continuation<? super BraintreePaypalAccountListResponseNm>
    $completion);

    @GET("/api/payments/stripe/cards")
    Object listCards(Continuation<? super ListCardsResponseNm> $completion);

    @GET("/api/payments/stripe/sepa_debit")
    Object listSepaDebitMethods(Continuation<? super SepaDebitResultsNm> $completion);

    @GET("/api/user/vouchers")
    Object listVouchers(Continuation<? super VoucherListResponseNm> $completion);

    @POST("/api/user/vouchers")
    Object attachVoucher(@Body VoucherCodeNm requestBody, Continuation<? super AttachVoucherResponseNm>
    $completion);

    /**
     * Retrofit substitutes voucher_id into the path. The call yields Response<Unit>, so success is
     * judged from the HTTP status rather than from a parsed body.
     */
    @DELETE("/api/user/vouchers/{voucher_id}")
    Object detachVoucher(@Path("voucher_id") String voucherId, Continuation<? super Response<Unit>>
    $completion);

    @POST("payments/braintree/client_token")
    Object createBraintreeClientToken(Continuation<? super BraintreeClientTokenResponseNm>
    $completion);

    @POST("payments/braintree/payment_methods")
    Object createBraintreePaymentMethod(@Body CreateBraintreePaymentMethodRequestNm requestBody, Continuation<? super CreateBraintreePaymentMethodResponseNm>
    $completion);

    @POST("payments/braintree/preauthorizations")
    Object createBraintreePreAuth(@Body CreateBraintreePreAuthRequestNm requestBody, Continuation<? super CreateBraintreePreAuthResponseNm>
    $completion);
}
