/*
 * An empty final class that defines no state and no behavior.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

public final class HailingServiceKt {
}
