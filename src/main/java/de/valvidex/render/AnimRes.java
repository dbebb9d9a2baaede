package de.valvidex.render;

/**
 * View animations of the SDK's screens.
 */
public final class AnimRes {

    public static final int intro_item_enter = R.anim.idnow_intro_item_enter;
}
