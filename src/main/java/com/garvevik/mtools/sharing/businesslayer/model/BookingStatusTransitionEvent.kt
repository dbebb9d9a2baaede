/*
 * Actions that move a booking between states, each paired with the lowercase string sent over the
 * network.
 */
package com.garvevik.mtools.sharing.businesslayer.model

enum class BookingStatusTransitionEvent(val status: String) {
    START("start"),
    RESUME("resume"),
    PAUSE("pause"),
    COMPLETE("complete"),
    CANCEL("cancel"),
    UNKNOWN("unknown");

    companion object
}
