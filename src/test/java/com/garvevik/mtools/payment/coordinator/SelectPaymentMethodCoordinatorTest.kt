package com.garvevik.mtools.payment.coordinator

import android.os.Looper
import backendstub.BackendStub
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.SelectPaymentMethodVoucherConfig
import com.garvevik.mtools.payment.businesslayer.model.VoucherDiscountDisplayMode
import com.garvevik.mtools.payment.screens.selectpaymentmethod.SelectPaymentMethodFragment
import com.garvevik.mtools.payment.screens.selectsepaaccount.SelectSepaAccountFragment
import com.garvevik.mtools.sharing.RecordingNavigator
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.orFail
import com.garvevik.mtools.signup.businesslayer.memorycache.setCompleteUser
import com.garvevik.mtools.signup.businesslayer.repository.MToolsUserRepository
import com.garvevik.mtools.signup.businesslayer.repository.model.CompleteUser
import com.garvevik.mtools.signup.datalayer.UserSdkService
import com.garvevik.mtools.signup.screens.invoicedetails.InvoiceDetailsFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectPaymentMethodCoordinatorTest {
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    @Test
    fun invoiceDetailsAreAskedBeforeTheSepaAccountsUntilGiven() {
        val user = MToolsUserRepository(Rider(backend).retrofit.create(UserSdkService::class.java))
        val cache = InMemoryCache().apply { setCompleteUser(CompleteUser(accountFeatures = runBlocking { user.getAccountFeatures().orFail() })) }
        val navigator = RecordingNavigator()
        val coordinator = SelectPaymentMethodCoordinator(cache).apply {
            init(SelectPaymentMethodConfig(listOf(PaymentMethodType.SEPA_DEBIT), false,
                SelectPaymentMethodVoucherConfig(false, null, VoucherDiscountDisplayMode.PERCENTAGE, null)))
            attach(navigator)
            start()
        }
        assertTrue(navigator.shown.single() is SelectPaymentMethodFragment)
        val methods = coordinator.getEventListener(SelectPaymentMethodFragment.Listener::class, null)!!

        methods.onSepaDebitSelected()
        assertTrue(navigator.shown.last() is InvoiceDetailsFragment)

        // what the invoice screen hands back once the backend took the address
        val invoice = runBlocking { user.submitInvoiceDetails(null, null, "Oslo", null, "NO", "Ada", "Rider", "1", "Karl Johans gate", null, "0154").orFail() }
        coordinator.getEventListener(InvoiceDetailsFragment.InvoiceDetailsListener::class, null)!!.onInvoiceDetailsReceived(invoice)
        assertTrue(navigator.shown.last() is SelectSepaAccountFragment)

        navigator.shown.removeLast()
        shadowOf(Looper.getMainLooper()).idle() // the marked-done invoice feature is posted to the cache
        methods.onSepaDebitSelected()
        assertTrue(navigator.shown.last() is SelectSepaAccountFragment)
    }
}
