/*
 * Holds two color ids as compile-time constants, which callers inline when compiled.
 */
package com.garvevik.mtools.core;

public final class ResourceIds {

    public static final int primaryColor = 2131099881;
    public static final int accentColor = 2131100319;
}
