/*
 * Declares an empty final class that holds no data and no methods.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class OrganizationBmKt {
}
