package de.valvidex.render;

/**
 * This constant is inlined into callers at compile time, like the view ids.
 */
public final class StyleResourceIds {

    public static final int styleResourceA = 2131951989;
}
