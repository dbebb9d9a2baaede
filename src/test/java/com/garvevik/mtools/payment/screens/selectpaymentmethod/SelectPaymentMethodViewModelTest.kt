package com.garvevik.mtools.payment.screens.selectpaymentmethod

import backendstub.BackendStub
import com.garvevik.mtools.payment.businesslayer.model.SelectPaymentMethodVoucherConfig
import com.garvevik.mtools.payment.businesslayer.model.VoucherDiscountDisplayMode
import com.garvevik.mtools.payment.screens.selectpaymentmethod.SelectPaymentMethodFragment.PreselectedPaymentMethod
import com.garvevik.mtools.sharing.Rider
import com.garvevik.mtools.sharing.idleUntil
import com.garvevik.mtools.sharing.orFail
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Vouchers on the payment method screen's view model, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SelectPaymentMethodViewModelTest {
    private val backend = BackendStub.start(0)

    @After
    fun stop() = backend.stop()

    @Test
    fun unknownVoucherIsRefusedAndAKnownOneIsAddedAndRemoved() {
        val rider = Rider(backend)
        val viewModel = SelectPaymentMethodViewModel(rider.payments)
        viewModel.initialize(PreselectedPaymentMethod.NoPreselection, emptyList(),
            SelectPaymentMethodVoucherConfig(true, null, VoucherDiscountDisplayMode.PERCENTAGE, null))
        assertTrue(idleUntil { viewModel.voucherResult.value?.consume()?.voucherAction == SelectPaymentMethodMode.INIT })

        viewModel.addVoucher("NOSUCHCODE")
        assertTrue(idleUntil { viewModel.voucherError.value?.consume() != null })

        viewModel.addVoucher("welcome10")
        var added: SelectPaymentVoucherViewModelEvent? = null
        assertTrue(idleUntil { viewModel.voucherResult.value?.consume()?.also { added = it } != null })
        assertEquals(SelectPaymentMethodMode.ADD, added!!.voucherAction)
        assertEquals("WELCOME10", added!!.voucherLoadResult!!.voucher!!.voucher.code)

        viewModel.clearVoucher()
        assertTrue(idleUntil { viewModel.voucherResult.value?.consume()?.voucherAction == SelectPaymentMethodMode.REMOVE })
        assertEquals(emptyList<Any>(), runBlocking { rider.payments.listVouchers().orFail() })
    }
}
