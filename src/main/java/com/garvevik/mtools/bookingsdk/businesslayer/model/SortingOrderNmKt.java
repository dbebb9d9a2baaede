/*
 * Declares a final class with no members, so it carries no state or behavior.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

public final class SortingOrderNmKt {
}
