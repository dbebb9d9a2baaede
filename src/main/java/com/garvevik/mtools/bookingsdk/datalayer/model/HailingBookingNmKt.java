/*
 * Declares an empty final class with no fields or methods.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

public final class HailingBookingNmKt {}
