/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class HailingBookingTransitionPusherEventKt {
}
