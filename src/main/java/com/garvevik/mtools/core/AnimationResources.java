package com.garvevik.mtools.core;

/**
 * The screen transition animations.
 */
public final class AnimationResources {
    public static final int slideLeftIn = R.anim.mmt_core_slide_left_in;
    public static final int slideLeftOut = R.anim.mmt_core_slide_left_out;
    public static final int slideRightIn = R.anim.mmt_core_slide_right_in;
    public static final int slideRightOut = R.anim.mmt_core_slide_right_out;
    public static final int slideUpIn = R.anim.mmt_core_slide_up_in;
    public static final int slideUpOut = R.anim.mmt_core_slide_up_out;
    public static final int slideDownIn = R.anim.mmt_core_slide_down_in;
    public static final int slideDownOut = R.anim.mmt_core_slide_down_out;
}
