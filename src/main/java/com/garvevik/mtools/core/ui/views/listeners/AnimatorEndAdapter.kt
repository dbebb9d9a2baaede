package com.garvevik.mtools.core.ui.views.listeners

import android.animation.Animator

/**
 * An [Animator.AnimatorListener] for callers that only handle the end of an animation.
 */
abstract class AnimatorEndAdapter : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
