package com.garvevik.mtools.sharing.sockets.domain.payment

import com.garvevik.mtools.sharing.sockets.model.payment.SharingPaymentSocketEventNm
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test

class SharingPaymentMappersTest {
    @Test
    fun paymentTransitionFromTheSocketMapsToTheDomainEvent() {
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        val raw = """{"id":"e1","timestamp":"2026-12-14T17:00:00Z","resource_type":"sharing_booking",
            "event":"sharing_booking_payment.transition",
            "data":{"booking_id":"b7","event":"stripe_succeeded","from":"stripe_capturing","to":"paid"}}"""

        val event = gson.fromJson(raw, SharingPaymentSocketEventNm::class.java).toDomainEvent()

        assertEquals("sharing_booking", event.resourceType)
        assertEquals(
            SharingPaymentSocketEventData("b7", PaymentTransitionEvent.STRIPE_SUCCEEDED,
                SharingPaymentStatus.STRIPE_CAPTURING, SharingPaymentStatus.PAID),
            event.data
        )
    }
}
