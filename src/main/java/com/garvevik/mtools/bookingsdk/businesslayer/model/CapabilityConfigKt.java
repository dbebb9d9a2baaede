/*
 * Declares an empty final class that has no fields, methods or state.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class CapabilityConfigKt {
}
