/*
 * Declares an empty final class that carries no fields or behavior.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class HailingNotificationTypeKt {
}
