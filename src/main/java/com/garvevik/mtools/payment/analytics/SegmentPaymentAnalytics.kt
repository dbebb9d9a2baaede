/*
 * Forwards payment analytics events to Segment. handleEvent maps each PaymentAnalyticsEvent case
 * to a named track call with a one-entry Properties map. A NullEvent triggers a flush of queued
 * events instead of a track call. acceptsEvent returns true only for PaymentAnalyticsEvent
 * instances.
 */
package com.garvevik.mtools.payment.analytics

import com.garvevik.mtools.analytics.AbstractAnalyticsEvent
import com.garvevik.mtools.analytics.AnalyticsEvent
import com.garvevik.mtools.analytics.AnalyticsEventHandler
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType
import com.garvevik.mtools.payment.businesslayer.model.toPaymentMethodTypeNm
import com.segment.analytics.Analytics
import com.segment.analytics.Properties

class SegmentPaymentAnalytics(
    private val segmentAnalytics: Analytics
) : AnalyticsEventHandler {

    /**
     * The payment_method property holds the value from toPaymentMethodTypeNm, not the enum
     * constant's name.
     */
    private fun buildPaymentMethodProperties(type: PaymentMethodType): Properties {
        val properties = Properties()
        properties.put("payment_method", type.toPaymentMethodTypeNm().value)
        return properties
    }

    /**
     * A null coupon name, possible for VoucherRemoved, is stored as-is under coupon_name.
     */
    private fun buildCouponProperties(couponName: String?): Properties {
        val properties = Properties()
        properties.put("coupon_name", couponName)
        return properties
    }

    /**
     * Asks the Segment client to upload its queued events now rather than waiting for its own
     * batching.
     */
    private fun flush() {
        segmentAnalytics.flush()
    }

    override fun handleEvent(event: AnalyticsEvent) {
        // There is no else branch, so any other event type is ignored without tracking or
        // flushing.
        when (event) {
            is PaymentAnalyticsEvent.PaymentMethodAdded -> segmentAnalytics.track(
                "Payment Info Entered", buildPaymentMethodProperties(event.paymentMethodType)
            )
            is PaymentAnalyticsEvent.PaymentMethodSelected -> segmentAnalytics.track(
                "Payment Info Selected", buildPaymentMethodProperties(event.paymentMethodType)
            )
            is PaymentAnalyticsEvent.VoucherAdded -> segmentAnalytics.track(
                "Coupon Applied", buildCouponProperties(event.voucherCode)
            )
            is PaymentAnalyticsEvent.VoucherRemoved -> segmentAnalytics.track(
                "Coupon Removed", buildCouponProperties(event.voucherCode)
            )
            is AbstractAnalyticsEvent.NullEvent -> {
                // NullEvent records nothing itself and only pushes out what earlier track calls
                // queued.
                flush()
            }
        }
    }

    override fun acceptsEvent(event: AnalyticsEvent): Boolean {
        return event is PaymentAnalyticsEvent
    }
}
