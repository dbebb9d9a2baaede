/*
 * An empty final class; it defines no members and holds no data.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class HailingConfigKt{
}
