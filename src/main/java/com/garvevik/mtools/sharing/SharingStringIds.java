package com.garvevik.mtools.sharing;

/**
 * Resource ids of the sharing module, named by their hexadecimal value.
 */
public final class SharingStringIds {

    /**
     * Name and value must agree: 0x7F11001B = 2131820571.
     */
    public static final int STRING_7F11001B = 2131820571;
}
