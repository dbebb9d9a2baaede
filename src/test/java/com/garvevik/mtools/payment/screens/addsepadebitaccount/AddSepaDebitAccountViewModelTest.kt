package com.garvevik.mtools.payment.screens.addsepadebitaccount

import android.os.Looper
import com.garvevik.mtools.core.businesslayer.cache.InMemoryCache
import com.garvevik.mtools.payment.screens.addsepadebitaccount.AddSepaDebitAccountViewModel.AddSepaDebitAccountErrors
import com.stripe.android.Stripe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddSepaDebitAccountViewModelTest {
    @Test
    fun invalidIbanAndMissingHolderAreRefusedBeforeStripe() {
        val viewModel = AddSepaDebitAccountViewModel(InMemoryCache())
        val stripe = Stripe(RuntimeEnvironment.getApplication(), "pk_test_local")

        // The check digits of DE89370400440532013000 do not fit once the last digit changes.
        viewModel.submitSepaDebitAccount("", "DE89370400440532013001", stripe)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            listOf(AddSepaDebitAccountErrors.EMPTY_CARD_HOLDER_NAME, AddSepaDebitAccountErrors.INVALID_IBAN),
            viewModel.errorsLiveData.value?.consume()
        )
    }
}
