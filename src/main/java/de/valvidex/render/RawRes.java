package de.valvidex.render;

/**
 * Raw files of the session screens.
 */
public final class RawRes {

    public static final int close_animation = R.raw.idnow_animation_close;
}
