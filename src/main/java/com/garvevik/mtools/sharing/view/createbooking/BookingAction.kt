package com.garvevik.mtools.sharing.view.createbooking

import com.garvevik.mtools.sharing.businesslayer.model.Vehicle

/**
 * Actions of the booking creation screen.
 */

sealed class BookingAction {
    object NoAction : BookingAction()
    /**
     * Data class, so two Book actions with equal vehicles compare equal.
     */
    data class Book(val vehicle: Vehicle) : BookingAction()
}
