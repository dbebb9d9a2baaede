/*
 * Holds one style id as a compile-time constant that callers inline when compiled.
 */
package com.garvevik.mtools.core;

public final class StyleResourceIds {

    public static final int styleRes = 2131951903;
}
