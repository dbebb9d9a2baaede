/*
 * Converts the network models of payment socket events into domain models, field by field. The
 * event maps its data, and the data maps its status and transition enums one to one by name. The
 * whens have no else branch, so a new network enum constant stops compilation until it gets a
 * mapping here.
 */
package com.garvevik.mtools.sharing.sockets.domain.payment

import com.garvevik.mtools.sharing.sockets.model.payment.SharingPaymentSocketEventDataNm
import com.garvevik.mtools.sharing.sockets.model.payment.SharingPaymentSocketEventNm
import com.garvevik.mtools.sharing.sockets.model.payment.SharingPaymentStatusNm
import com.garvevik.mtools.sharing.sockets.model.payment.SharingPaymentTransitionEventNm

/**
 * The four string fields are copied unchanged; only the nested data is converted.
 */
internal fun SharingPaymentSocketEventNm.toDomainEvent():
        SharingPaymentSocketEvent = SharingPaymentSocketEvent(
    id,
    timestamp,
    resourceType,
    event,
    data.toDomainEventData()
)

/**
 * The booking id passes through as is, while the previous and new statuses are mapped separately.
 */
internal fun SharingPaymentSocketEventDataNm.toDomainEventData():
        SharingPaymentSocketEventData = SharingPaymentSocketEventData(
    bookingId,
    event.toDomainTransitionEvent(),
    from.toDomainStatus(),
    to.toDomainStatus()
)

/**
 * Each status maps to the domain constant with the same name; for example STRIPE_CAPTURING stays
 * STRIPE_CAPTURING, and no status is merged or dropped.
 */
internal fun SharingPaymentStatusNm.toDomainStatus(): SharingPaymentStatus = when (this) {
    SharingPaymentStatusNm.WAITING_FOR_PRICE -> SharingPaymentStatus.WAITING_FOR_PRICE
    SharingPaymentStatusNm.PREPARING -> SharingPaymentStatus.PREPARING
    SharingPaymentStatusNm.STRIPE_CAPTURING -> SharingPaymentStatus.STRIPE_CAPTURING
    SharingPaymentStatusNm.BRAINTREE_SETTLING -> SharingPaymentStatus.BRAINTREE_SETTLING
    SharingPaymentStatusNm.PAID -> SharingPaymentStatus.PAID
}

/**
 * Same one-to-one mapping by name for the event that triggered the transition.
 */
internal fun SharingPaymentTransitionEventNm.toDomainTransitionEvent(): PaymentTransitionEvent =
    when (this) {
        SharingPaymentTransitionEventNm.SYSTEM_SUBMITTED_PRICE ->
            PaymentTransitionEvent.SYSTEM_SUBMITTED_PRICE
        SharingPaymentTransitionEventNm.STRIPE_PREAUTHORIZATION_TOO_LOW ->
            PaymentTransitionEvent.STRIPE_PREAUTHORIZATION_TOO_LOW
        SharingPaymentTransitionEventNm.STRIPE_SUCCEEDED ->
            PaymentTransitionEvent.STRIPE_SUCCEEDED
        SharingPaymentTransitionEventNm.BRAINTREE_PREAUTHORIZATION_TOO_LOW ->
            PaymentTransitionEvent.BRAINTREE_PREAUTHORIZATION_TOO_LOW
        SharingPaymentTransitionEventNm.BRAINTREE_SUCCEEDED ->
            PaymentTransitionEvent.BRAINTREE_SUCCEEDED
    }
