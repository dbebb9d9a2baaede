/*
 * An empty final class with no members, so it holds no data.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class CustomerBmKt {
}
