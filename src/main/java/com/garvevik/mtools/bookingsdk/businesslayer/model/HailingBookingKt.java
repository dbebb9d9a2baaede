/*
 * Declares an empty final class that holds no state and defines no methods.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class HailingBookingKt {
}
