/*
 * Toggles the speed section on each click. It collapses or expands setSpeedExpend and turns
 * setSpeedArrow between 0 and 90 degrees in a 300 ms decelerating animation, with a different
 * listener for each direction.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding

import io.reactivex.rxjava3.functions.Consumer

/** 调速展开点击（7） */
internal class SpeedExpandClick7(
    private val view: View,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        binding.run {
            // The current expanded state picks the direction, so the arrow's start angle is only
            // right if it matches that state.
            if (setSpeedExpend.isExpanded) {
                setSpeedExpend.collapse()
                // Turns from 90 back to 0 degrees; a fresh animator is made on every click.
                ObjectAnimator.ofFloat(setSpeedArrow, "rotation", 90f, 0f).apply {
                    duration = 300L
                    repeatCount = 0
                    interpolator = DecelerateInterpolator()
                    addListener(CollapseArrowAnimatorListener())
                }.start()
            } else {
                setSpeedExpend.expand()
                // Turns from 0 to 90 degrees, the reverse of the collapse path.
                ObjectAnimator.ofFloat(setSpeedArrow, "rotation", 0f, 90f).apply {
                    duration = 300L
                    repeatCount = 0
                    interpolator = DecelerateInterpolator()
                    addListener(ExpandArrowAnimatorListener())
                }.start()
            }
        }
    }

}
