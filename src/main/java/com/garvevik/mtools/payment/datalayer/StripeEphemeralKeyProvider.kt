/*
 * Supplies Stripe ephemeral keys by asking PaymentRepository for a key on a background coroutine
 * and reporting the outcome to the listener passed in. Each createEphemeralKey call launches its
 * own coroutine in one shared scope, and cancelScope closes that scope.
 */
package com.garvevik.mtools.payment.datalayer

import com.garvevik.mtools.core.businesslayer.repository.model.Result
import com.garvevik.mtools.core.ui.architecture.CloseableCoroutineScope
import com.garvevik.mtools.payment.businesslayer.PaymentRepository
import com.stripe.android.EphemeralKeyProvider
import com.stripe.android.EphemeralKeyUpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class StripeEphemeralKeyProvider(
    private val paymentRepository: PaymentRepository
): EphemeralKeyProvider {

    /**
     * The scope is built on first use. SupervisorJob keeps one failed request from cancelling the
     * others, and Dispatchers.Default means the listener callbacks run off the main thread.
     */
    private val scope: CloseableCoroutineScope by lazy {
        CloseableCoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    fun cancelScope() {
        scope.close()
    }

    override fun createEphemeralKey(
        apiVersion: String,
        keyUpdateListener: EphemeralKeyUpdateListener
    ) {
        scope.launch {
            val ephemeralKeyResponse = paymentRepository.createEphemeralKey(apiVersion)
            if (ephemeralKeyResponse is Result.Success) {
                // Failures while reading the key, or thrown inside onKeyUpdate itself, are
                // reported as failure code 0 with the exception message, or an empty message if it
                // has none.
                try {
                    val ephemeralKey = ephemeralKeyResponse.data.string()
                    keyUpdateListener.onKeyUpdate(ephemeralKey)
                } catch (ex: Throwable) {
                    keyUpdateListener.onKeyUpdateFailure(0, ex.message ?: "")
                }
            } else if (ephemeralKeyResponse is Result.Error) {
                keyUpdateListener.onKeyUpdateFailure(0, ephemeralKeyResponse.exception.message ?: "")
            }
        }
    }
}
