/*
 * Slides a view up while fading it in, or down while fading it out, using its
 * ViewPropertyAnimator. The default offset is the view's height.
 */
@file:JvmName("BottomAnimateUtil")

package com.zenmevel.common.helper

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

fun View.bottomFadeIn(
    duration: Long = 300,
    offset: Int = height,
    delay: Long = 0
) {
    // The start state is set first, so the view becomes visible already transparent and shifted
    // down.
    alpha = 0f
    visibility = View.VISIBLE
    translationY = offset.toFloat()
    animate().apply {
        translationY(0f)
        alpha(1f)
        setDuration(duration)
        startDelay = delay
        interpolator = AccelerateDecelerateInterpolator()
    }.start()
}

fun View.bottomFadeOut(
    duration: Long = 300,
    offset: Int = height,
    onEnd: () -> Unit = {}
) {
    animate().apply {
        translationY(offset.toFloat())
        alpha(0f)
        setDuration(duration)
        interpolator = AccelerateDecelerateInterpolator()
        // Runs only when the animation ends, not when it is cancelled. It hides the view with GONE
        // before calling onEnd.
        withEndAction {
            visibility = View.GONE
            onEnd.invoke()
        }
    }.start()
}
