package com.garvevik.mtools.bookingsdk.businesslayer;

/**
 * Declares nothing beyond the implicit public no-argument constructor; cannot be extended.
 */
final public class BookingHelpers {

}
