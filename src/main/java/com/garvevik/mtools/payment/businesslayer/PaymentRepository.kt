/*
 * Keeps the user's chosen payment method in shared preferences and passes payment, voucher and
 * Braintree requests on to PaymentService. Every public method switches to Dispatchers.IO. Network
 * calls are wrapped in safeCall, and their responses are mapped into business-layer models. The
 * cache has two parts: a type string written by cachePaymentMethodType, and detail keys for each
 * kind written by cachePaymentMethodDetails. retrieveCachedPreferredPaymentMethodDetails reads the
 * type first and then rebuilds details only for the kind it names, so a card, PayPal or SEPA
 * method can be read back only if both parts were written.
 */
package com.garvevik.mtools.payment.businesslayer

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.businesslayer.repository.safeCall
import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.payment.businesslayer.model.BraintreeClientToken
import com.garvevik.mtools.payment.businesslayer.model.BraintreePaymentMethod
import com.garvevik.mtools.payment.businesslayer.model.BraintreePaypalAccount
import com.garvevik.mtools.payment.businesslayer.model.BraintreePreAuth
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.VoucherItem
import com.garvevik.mtools.payment.businesslayer.model.toBraintreeClientToken
import com.garvevik.mtools.payment.businesslayer.model.toBraintreePaymentMethod
import com.garvevik.mtools.payment.businesslayer.model.toBraintreePaypalAccount
import com.garvevik.mtools.payment.businesslayer.model.toBraintreePreAuth
import com.garvevik.mtools.payment.businesslayer.model.toVoucherItem
import com.garvevik.mtools.payment.datalayer.PaymentService
import com.garvevik.mtools.payment.datalayer.model.BraintreePaymentNonceNm
import com.garvevik.mtools.payment.datalayer.model.CreateBraintreePaymentMethodRequestNm
import com.garvevik.mtools.payment.datalayer.model.CreateBraintreePreAuthRequestNm
import com.garvevik.mtools.payment.datalayer.model.CreateEphemeralKeyRequestNm
import com.garvevik.mtools.payment.datalayer.model.VoucherCodeNm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody
import retrofit2.HttpException

/**
 * Holds no state of its own beyond the two collaborators; every cached value is read from and
 * written to userSharedPrefs under the keys in the companion object.
 */
class PaymentRepository(
    private val paymentService: PaymentService,
    private val userSharedPrefs: SharedPrefsHelper,
) {

    /**
     * The id is always written, while vendor and label are removed when null, so a value left over
     * from an earlier card is never paired with the new card's id.
     */
    private fun saveCard(card: PaymentMethodDetails.Card) {
        userSharedPrefs.putString(PREF_KEY_STRIPE_CARD_PAYMENT_METHOD_ID, card.id)
        if (card.vendor != null) {
            userSharedPrefs.putString(PREF_KEY_STRIPE_CARD_CARD_VENDOR, card.vendor)
        } else {
            userSharedPrefs.remove(PREF_KEY_STRIPE_CARD_CARD_VENDOR)
        }
        if (card.label != null) {
            userSharedPrefs.putString(PREF_KEY_STRIPE_CARD_CARD_LAST_4, card.label)
        } else {
            userSharedPrefs.remove(PREF_KEY_STRIPE_CARD_CARD_LAST_4)
        }
    }

    /**
     * Only Card, Sepa and Paypal carry fields worth storing; other kinds such as Cash write
     * nothing because loading rebuilds them from the cached type alone.
     */
    private fun saveDetails(details: PaymentMethodDetails) {
        when (details) {
            is PaymentMethodDetails.Card -> saveCard(details)
            is PaymentMethodDetails.Sepa -> saveSepa(details)
            is PaymentMethodDetails.Paypal -> savePaypal(details)
            else -> {
                // NO Impl
            }
        }
    }

    /**
     * Token and email are overwritten together; loadPaypal needs both of them present to return a
     * Paypal.
     */
    private fun savePaypal(paypal: PaymentMethodDetails.Paypal) {
        userSharedPrefs.putString(PREF_KEY_PAYPAL_PAYMENT_METHOD_TOKEN, paypal.token)
        userSharedPrefs.putString(PREF_KEY_PAYPAL_PAYMENT_METHOD_EMAIL, paypal.email)
    }

    /**
     * Id and last4 are overwritten together; loadSepa needs both of them present to return a Sepa.
     */
    private fun saveSepa(sepa: PaymentMethodDetails.Sepa) {
        userSharedPrefs.putString(PREF_KEY_SEPA_DEBIT_ACCOUNT_PAYMENT_METHOD_ID, sepa.id)
        userSharedPrefs.putString(PREF_KEY_SEPA_DEBIT_ACCOUNT_PAYMENT_LAST4, sepa.last4)
    }

    /**
     * Removing the id key is what makes loadCard return null afterwards, and the other two keys
     * are removed so they cannot be attached to a later card.
     */
    private fun clearCardPrefs() {
        userSharedPrefs.remove(PREF_KEY_STRIPE_CARD_PAYMENT_METHOD_ID)
        userSharedPrefs.remove(PREF_KEY_STRIPE_CARD_CARD_VENDOR)
        userSharedPrefs.remove(PREF_KEY_STRIPE_CARD_CARD_LAST_4)
    }

    private fun clearPaypalPrefs() {
        userSharedPrefs.remove(PREF_KEY_PAYPAL_PAYMENT_METHOD_TOKEN)
        userSharedPrefs.remove(PREF_KEY_PAYPAL_PAYMENT_METHOD_EMAIL)
    }

    private fun clearSepaPrefs() {
        userSharedPrefs.remove(PREF_KEY_SEPA_DEBIT_ACCOUNT_PAYMENT_METHOD_ID)
        userSharedPrefs.remove(PREF_KEY_SEPA_DEBIT_ACCOUNT_PAYMENT_LAST4)
    }


    /**
     * Only the id is required; vendor and label may be missing, so an id "pm_1" stored alone loads
     * as Card("pm_1", null, null).
     */
    private fun loadCard(): PaymentMethodDetails.Card? {
        val id =
            userSharedPrefs.getString(PREF_KEY_STRIPE_CARD_PAYMENT_METHOD_ID, null)
        val vendor =
            userSharedPrefs.getString(PREF_KEY_STRIPE_CARD_CARD_VENDOR, null)
        val label = userSharedPrefs.getString(PREF_KEY_STRIPE_CARD_CARD_LAST_4, null)
        return if (id != null) {
            PaymentMethodDetails.Card(id, vendor, label)
        } else null
    }

    /**
     * The token is read as the id and the email as the label; a stored token without an email
     * loads as null rather than as a partial Paypal.
     */
    private fun loadPaypal(): PaymentMethodDetails.Paypal? {
        val id =
            userSharedPrefs.getString(PREF_KEY_PAYPAL_PAYMENT_METHOD_TOKEN, null)
        val label = userSharedPrefs.getString(PREF_KEY_PAYPAL_PAYMENT_METHOD_EMAIL, null)
        return if (id != null && label != null) {
            PaymentMethodDetails.Paypal(id, label)
        } else null
    }

    /**
     * Both keys must be present; if either is absent the result is null.
     */
    private fun loadSepa(): PaymentMethodDetails.Sepa? {
        val id =
            userSharedPrefs.getString(PREF_KEY_SEPA_DEBIT_ACCOUNT_PAYMENT_METHOD_ID, null)
        val last4 =
            userSharedPrefs.getString(PREF_KEY_SEPA_DEBIT_ACCOUNT_PAYMENT_LAST4, null)
        return if (id != null && last4 != null) PaymentMethodDetails.Sepa(
            id,
            last4
        ) else null
    }

    /**
     * A null sepaDebit list yields an empty list instead of a failure, and each entry keeps only
     * its id and last4.
     */
    suspend fun listSepaMethods(): Result<List<PaymentMethodDetails.Sepa>> =
        withContext(Dispatchers.IO) {
            safeCall {
                paymentService.listSepaDebitMethods().sepaDebit.orEmpty()
                    .map { sepa -> PaymentMethodDetails.Sepa(sepa.id, sepa.last4) }
            }
        }

    /**
     * Each returned voucher is converted with toVoucherItem, and the server's order is kept.
     */
    suspend fun listVouchers(): Result<List<VoucherItem>> = withContext(Dispatchers.IO) {
        safeCall {
            paymentService.listVouchers().vouchers.map { it.toVoucherItem() }
        }
    }

    /**
     * The raw stored string, or null when the key is absent, is handed to
     * PaymentMethodType.fromValue, which decides the returned type.
     */
    suspend fun loadCachedPaymentType(): PaymentMethodType? =
        withContext(Dispatchers.IO) {
            PaymentMethodType.fromValue(
                userSharedPrefs.getString(
                    PREF_KEY_PAYMENT_METHOD_TYPE,
                    null
                )
            )
        }

    /**
     * Loads the stored details of the selected default payment method.
     *
     * @return The stored details of the default payment method selected or null.
     */
    suspend fun retrieveCachedPreferredPaymentMethodDetails(): PaymentMethodDetails? =
        withContext(Dispatchers.IO) {
            // Types with no stored fields map straight to fixed objects, while card, PayPal and
            // SEPA depend on their detail keys. For example, a cached PAYPAL type with no stored
            // email yields null. An absent or unmatched type falls to else.
            when (loadCachedPaymentType()) {
                PaymentMethodType.CREDIT_CARD -> loadCard()
                PaymentMethodType.CASH -> PaymentMethodDetails.Cash
                PaymentMethodType.INVOICE -> PaymentMethodDetails.Invoice
                PaymentMethodType.JUICE_BY_MCB -> PaymentMethodDetails.JuiceByMcb
                PaymentMethodType.EC -> PaymentMethodDetails.Ec
                PaymentMethodType.PAYPAL -> loadPaypal()
                PaymentMethodType.SEPA_DEBIT -> loadSepa()
                else -> {
                    null
                }
            }
        }

    /**
     * Wraps the code in VoucherCodeNm and returns the server's customersVoucher as a VoucherItem.
     */
    suspend fun attachVoucher(
        voucherCode: String,
    ): Result<VoucherItem> {
        return withContext(Dispatchers.IO) {
            safeCall {
                paymentService.attachVoucher(
                    VoucherCodeNm(
                        voucherCode
                    )
                ).customersVoucher.toVoucherItem()
            }
        }
    }

    /**
     * Writes only the detail keys; retrieveCachedPreferredPaymentMethodDetails finds them only
     * after cachePaymentMethodType has stored the matching type.
     */
    suspend fun cachePaymentMethodDetails(
        paymentMethodDetails: PaymentMethodDetails,
    ) = withContext(Dispatchers.IO) {
        saveDetails(paymentMethodDetails)
    }

    /**
     * The stored string is the type's value, which loadCachedPaymentType later turns back into a
     * type through fromValue.
     */
    suspend fun cachePaymentMethodType(paymentMethodType: PaymentMethodType) =
        withContext(Dispatchers.IO) {
            userSharedPrefs.putString(
                PREF_KEY_PAYMENT_METHOD_TYPE,
                paymentMethodType.value
            )
        }

    /**
     * Only card, PayPal and SEPA have detail keys to remove. The type key is left in place, so
     * after clearing a cached CREDIT_CARD, retrieveCachedPreferredPaymentMethodDetails returns
     * null.
     */
    suspend fun clearCachePaymentMethod(
        paymentMethodType: PaymentMethodType,
    ) =
        withContext(Dispatchers.IO) {
            when (paymentMethodType) {
                PaymentMethodType.CREDIT_CARD -> clearCardPrefs()
                PaymentMethodType.PAYPAL -> clearPaypalPrefs()
                PaymentMethodType.SEPA_DEBIT -> clearSepaPrefs()
                else -> {
                }
            }
        }

    /**
     * Requests a new client token from the service and converts it with toBraintreeClientToken.
     */
    suspend fun createBraintreeClientToken(): Result<BraintreeClientToken> =
        withContext(Dispatchers.IO) {
            safeCall {
                paymentService.createBraintreeClientToken().toBraintreeClientToken()

            }
        }

    /**
     * The nonce is wrapped in BraintreePaymentNonceNm inside
     * CreateBraintreePaymentMethodRequestNm, and only the paymentMethod part of the response is
     * converted.
     */
    suspend fun createBraintreePaymentMethod(
        paymentNonce: String,
    ): Result<BraintreePaymentMethod> =
        withContext(Dispatchers.IO) {
            safeCall {
                paymentService.createBraintreePaymentMethod(
                    CreateBraintreePaymentMethodRequestNm(
                        BraintreePaymentNonceNm(
                            paymentNonce
                        )
                    )
                ).paymentMethod.toBraintreePaymentMethod()
            }
        }

    /**
     * The amount is passed through as the given String, with no formatting or checking here.
     */
    suspend fun createBraintreePreAuth(
        paymentMethodId: String,
        amount: String,
    ): Result<BraintreePreAuth> =
        withContext(Dispatchers.IO) {
            safeCall {
                paymentService.createBraintreePreAuth(
                    CreateBraintreePreAuthRequestNm(
                        paymentMethodId, amount
                    )
                ).braintreePreauthorization.toBraintreePreAuth()
            }
        }

    /**
     * Returns the response body without parsing it, so reading and closing it is left to the
     * caller.
     */
    suspend fun createEphemeralKey(customerId: String): Result<ResponseBody> =
        withContext(Dispatchers.IO) {
            safeCall {
                paymentService.createEphemeralKey(
                    CreateEphemeralKeyRequestNm(
                        customerId
                    )
                )
            }
        }

    /**
     * Succeeds with Unit only when the response status is 2xx; the response body is not read.
     */
    suspend fun detachVoucher(
        voucherId: String,
    ): Result<Unit> {
        return withContext(Dispatchers.IO) {
            safeCall {
                // A non-2xx status comes back as a Response, so it is thrown here to become an error.
                val response = paymentService.detachVoucher(
                    voucherId
                )
                if (!response.isSuccessful) throw HttpException(response)
            }
        }
    }

    /**
     * Each account in the response is converted with toBraintreePaypalAccount, and the server's
     * order is kept.
     */
    suspend fun listBraintreePaypalAccounts(): Result<List<BraintreePaypalAccount>> =
        withContext(Dispatchers.IO) {
            safeCall {
                paymentService.listPaypalAccounts().accounts.map { it.toBraintreePaypalAccount() }
            }
        }

    /**
     * A null cards list yields an empty list, and brand becomes vendor, so these Card objects have
     * the same shape that saveCard caches.
     */
    suspend fun listCards(): Result<List<PaymentMethodDetails.Card>> =
        withContext(Dispatchers.IO) {
            safeCall {
                (
                        paymentService.listCards().cards
                            ?: listOf()
                        ).map { card ->
                    PaymentMethodDetails.Card(
                        id = card.id,
                        vendor = card.brand,
                        label = card.label,
                    )
                }
            }
        }

    /**
     * Every detail key is built from PREF_KEY_PAYMENT_CACHE plus a colon; changing any key string
     * leaves values already stored under the old key unreachable.
     */
    companion object {
        private const val PREF_KEY_PAYMENT_METHOD_TYPE = "pref:key_payment_method_type"

        private const val PREF_KEY_PAYMENT_CACHE = "pref"

        private const val PREF_KEY_STRIPE_CARD_PAYMENT_METHOD_ID = "$PREF_KEY_PAYMENT_CACHE:pref_key_stripe_card_payment_method_id"
        private const val PREF_KEY_STRIPE_CARD_CARD_LAST_4 = "$PREF_KEY_PAYMENT_CACHE:pref_key_stripe_card_card_last_4"
        private const val PREF_KEY_STRIPE_CARD_CARD_VENDOR = "$PREF_KEY_PAYMENT_CACHE:pref_key_stripe_card_card_vendor"

        private const val PREF_KEY_PAYPAL_PAYMENT_METHOD_TOKEN = "$PREF_KEY_PAYMENT_CACHE:pref_key_paypal_payment_method_token"
        private const val PREF_KEY_PAYPAL_PAYMENT_METHOD_EMAIL = "$PREF_KEY_PAYMENT_CACHE:pref_key_paypal_payment_method_email"
        private const val PREF_KEY_SEPA_DEBIT_ACCOUNT_PAYMENT_METHOD_ID = "$PREF_KEY_PAYMENT_CACHE:pref_key_sepa_debit_account_payment_method_id "
        private const val PREF_KEY_SEPA_DEBIT_ACCOUNT_PAYMENT_LAST4 = "$PREF_KEY_PAYMENT_CACHE:pref_key_sepa_debit_account_payment_last4 "
    }
}
