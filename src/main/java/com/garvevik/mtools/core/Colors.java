package com.garvevik.mtools.core;

/**
 * The colours of core's views.
 */
public final class Colors {
    public static final int accentColor = R.color.mmt_core_accent;
}
