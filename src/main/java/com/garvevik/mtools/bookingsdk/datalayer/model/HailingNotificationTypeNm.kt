/*
 * Maps notification type strings to enum constants. The SerializedName of each constant equals its
 * value, so Gson reads and writes the same string that value returns.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model

import com.google.gson.annotations.SerializedName

/**
 * The constant names split the types into driver notifications, rider notifications and a rider
 * cancellation. Gson yields null for a string that matches no SerializedName here.
 */
enum class HailingNotificationTypeNm(val value: String) {
    @SerializedName("hailing_booking_requested_driver")
    HAILING_DRIVER_DELIVERY_REQUEST("hailing_booking_requested_driver"),

    @SerializedName("scheduled_booking_claimable")
    HAILING_DRIVER_CLAIMABLE_SCHEDULED_BOOKING("scheduled_booking_claimable"),

    @SerializedName("claimed_booking_ready_for_start")
    HAILING_DRIVER_CLAIMED_BOOKING_READY_FOR_START("claimed_booking_ready_for_start"),

    @SerializedName("claimed_booking_ready_for_start_reminder")
    HAILING_DRIVER_CLAIMED_BOOKING_READY_FOR_START_REMINDER("claimed_booking_ready_for_start_reminder"),

    @SerializedName("claimed_booking_released")
    HAILING_DRIVER_CLAIMED_BOOKING_RELEASED("claimed_booking_released"),

    @SerializedName("claimed_booking_unclaimed_by_admin")
    HAILING_DRIVER_CLAIMED_BOOKING_UNCLAIMED_BY_ADMIN("claimed_booking_unclaimed_by_admin"),

    /**
     * The instant and scheduled force-assign types differ only by their strings, so each needs its
     * own constant.
     */
    @SerializedName("force_assigned_instant_booking")
    HAILING_DRIVER_FORCE_ASSIGN_INSTANT_BOOKING("force_assigned_instant_booking"),

    @SerializedName("force_assigned_scheduled_booking")
    HAILING_DRIVER_FORCE_ASSIGN_SCHEDULED_BOOKING("force_assigned_scheduled_booking"),

    @SerializedName("hailing_booking_accept")
    HAILING_RIDER_BOOKING_ACCEPT("hailing_booking_accept"),

    @SerializedName("hailing_booking_stop_arrived")
    HAILING_RIDER_BOOKING_STOP_ARRIVED("hailing_booking_stop_arrived"),

    @SerializedName("hailing_booking_stop_done")
    HAILING_RIDER_BOOKING_STOP_DONE("hailing_booking_stop_done"),

    @SerializedName("hailing_booking_ditch")
    HAILING_RIDER_BOOKING_DITCH("hailing_booking_ditch"),

    @SerializedName("hailing_booking_payment_driver_submitted_price")
    HAILING_RIDER_BOOKING_DRIVER_SUBMITTED_PRICE("hailing_booking_payment_driver_submitted_price"),

    /**
     * The semicolon ends the constant list, which is needed because the enum body goes on with a
     * companion object.
     */
    @SerializedName("hailing_booking_cancel")
    HAILING_BOOKING_CANCELLED_BY_RIDER("hailing_booking_cancel");

    /**
     * The companion object is empty, so a raw value string can only be turned into a constant
     * through Gson, since valueOf matches constant names, not values.
     */
    companion object {
    }
}
