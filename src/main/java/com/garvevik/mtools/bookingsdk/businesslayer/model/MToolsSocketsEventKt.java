/*
 * An empty final class: it has no fields, methods or state.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

final public class MToolsSocketsEventKt {
}
