/*
 * Declares an empty final class with no members or behavior.
 */
package com.garvevik.mtools.core.sockets.model;

public final class ChannelModelKt {
}
