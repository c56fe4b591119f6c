/*
 * Stand-in for FlycoAnimation's BaseAnimatorSet (com.flyco.animation, H07000223:FlycoAnimation):
 * not served here; written from the callers' use. A subclass adds its animators for a view; the
 * dialogs of the FlycoDialog stand-in play it on their content.
 */
package com.flyco.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.View

abstract class BaseAnimatorSet {

    protected var animatorSet = AnimatorSet()
    private var duration = 500L

    /** Adds this effect's animators for view to animatorSet. */
    abstract fun setAnimation(view: View)

    fun duration(duration: Long): BaseAnimatorSet = apply { this.duration = duration }

    /** Plays the effect on view; onEnd runs when it has finished. */
    fun playOn(view: View, onEnd: () -> Unit = {}) {
        // FlycoAnimation first resets the view's alpha, scale, translation and rotation; this stub
        // starts from the view as it is.
        animatorSet = AnimatorSet()
        setAnimation(view)
        animatorSet.duration = duration
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = onEnd()
        })
        animatorSet.start()
    }
}
