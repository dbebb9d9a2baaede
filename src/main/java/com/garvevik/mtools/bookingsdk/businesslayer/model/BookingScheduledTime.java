package com.garvevik.mtools.bookingsdk.businesslayer.model;

import java.time.ZonedDateTime;

/**
 * Encodes the scheduled time of a booking, or that the booking is instant.
 */
public final class BookingScheduledTime {
    /**
     * Marks an instant booking; otherwise date gives the scheduled time.
     */
    private boolean isInstant;
    private ZonedDateTime date;
}
