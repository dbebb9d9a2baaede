/*
 * Declares an empty final class; it carries no fields or behavior.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class DriverBmKt {
}
