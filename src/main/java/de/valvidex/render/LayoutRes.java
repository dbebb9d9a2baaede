package de.valvidex.render;

/**
 * Layouts of the SDK's screens.
 */
public final class LayoutRes {

    public static final int activity_consent = R.layout.idnow_activity_consent;
    public static final int introLayout = R.layout.idnow_intro;
    public static final int intro_item = R.layout.idnow_intro_item;
}
