package com.garvevik.mtools.core.ui.views.listeners

import android.animation.Animator

/**
 * An [Animator.AnimatorListener] with empty callbacks, for callers that only handle the end (and start) of an animation.
 */
abstract class AnimatorEndAdapter : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}
}
