package com.garvevik.mtools.bookingsdk.businesslayer;

/**
 * No fields or methods; final, so it cannot be subclassed either.
 */
final public class BookingSupport {
    
}
