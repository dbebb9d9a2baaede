/*
 * Declares an empty final class; it has no fields or methods.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class HailingServiceAreaKt {
}
