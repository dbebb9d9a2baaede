/*
 * An empty final class with no fields or methods defined.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class PermittedPaymentActionsKt {
}
