/*
 * Declares an empty final class with no members to initialize.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class HailingUserConfigKt {
}
