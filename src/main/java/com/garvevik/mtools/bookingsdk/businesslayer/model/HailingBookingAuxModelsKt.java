/*
 * An empty final class: no fields, no methods, nothing to initialize.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class HailingBookingAuxModelsKt {
}
