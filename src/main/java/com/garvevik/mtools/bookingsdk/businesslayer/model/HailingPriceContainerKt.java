/*
 * An empty final class with no members, so it stores nothing.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class HailingPriceContainerKt {
}
