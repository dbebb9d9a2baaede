/*
 * Payment events sent through the analytics pipeline, modelled as a sealed hierarchy so handlers
 * can match every case in a when. Method events carry a PaymentMethodType, voucher events carry
 * the code, and only removal allows a null code.
 */
package com.garvevik.mtools.payment.analytics

import com.garvevik.mtools.analytics.AnalyticsEvent
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType

sealed class PaymentAnalyticsEvent : AnalyticsEvent {
    data class PaymentMethodAdded(val paymentMethodType: PaymentMethodType) : PaymentAnalyticsEvent()
    /**
     * Hand-written equals, hashCode and toString use only paymentMethodType, matching the data
     * classes' value semantics; the public constructor sets the lateinit field immediately.
     */
    class PaymentMethodSelected protected constructor() : PaymentAnalyticsEvent() {
        lateinit var paymentMethodType: PaymentMethodType
            private set

        constructor(paymentMethodType: PaymentMethodType) : this() {
            this.paymentMethodType = paymentMethodType
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaymentMethodSelected) return false
            return paymentMethodType == other.paymentMethodType
        }

        override fun hashCode(): Int {
            return paymentMethodType.hashCode()
        }

        override fun toString(): String {
            return "PaymentMethodSelected(paymentMethodType=$paymentMethodType)"
        }
    }

    data class VoucherAdded(val voucherCode: String) : PaymentAnalyticsEvent()
    data class VoucherRemoved(val voucherCode: String?) : PaymentAnalyticsEvent()
}
