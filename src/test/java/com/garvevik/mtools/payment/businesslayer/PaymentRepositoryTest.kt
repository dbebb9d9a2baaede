package com.garvevik.mtools.payment.businesslayer

import com.garvevik.mtools.core.sharedprefs.SharedPrefsHelper
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodDetails
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.datalayer.PaymentService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class PaymentRepositoryTest {
    private val service = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(PaymentService::class.java)

    // A new repository over the same preferences file stands for the app after a restart.
    private fun restarted() = PaymentRepository(service, SharedPrefsHelper(RuntimeEnvironment.getApplication(), "user_prefs"))

    @Test
    fun preferredMethodIsRememberedAndItsDetailsClearedOnRequest() = runBlocking {
        assertNull(restarted().retrieveCachedPreferredPaymentMethodDetails())

        restarted().apply {
            cachePaymentMethodType(PaymentMethodType.SEPA_DEBIT)
            cachePaymentMethodDetails(PaymentMethodDetails.Sepa("pm_sepa", "3000"))
        }
        assertEquals(PaymentMethodDetails.Sepa("pm_sepa", "3000"), restarted().retrieveCachedPreferredPaymentMethodDetails())

        restarted().apply {
            cachePaymentMethodType(PaymentMethodType.CREDIT_CARD)
            cachePaymentMethodDetails(PaymentMethodDetails.Card("pm_card", null, "Visa ···· 4242"))
        }
        assertEquals(PaymentMethodDetails.Card("pm_card", null, "Visa ···· 4242"), restarted().retrieveCachedPreferredPaymentMethodDetails())

        restarted().clearCachePaymentMethod(PaymentMethodType.CREDIT_CARD)
        assertEquals(PaymentMethodType.CREDIT_CARD, restarted().loadCachedPaymentType())
        assertNull(restarted().retrieveCachedPreferredPaymentMethodDetails())
    }
}
