/*
 * Toggles the speed section between expanded and collapsed on each Unit event, rotating its arrow
 * to match.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.evtenor.lamp_control.databinding.ActivityControlBinding
import io.reactivex.rxjava3.functions.Consumer

internal class SpeedToggleClickHandler(
    private val view: View,
    private val binding: ActivityControlBinding) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // The current expanded state decides the branch, so each event flips it, and the arrow
        // animation starts right after collapse or expand is called.
        if (binding.ctrlSpeedExpend.isExpanded) {
            binding.ctrlSpeedExpend.collapse()

            // Turns the arrow from 90 back to 0 degrees over 300 ms, played once with a
            // decelerating curve. The expand branch runs the reverse, from 0 to 90.
            ObjectAnimator.ofFloat(binding.ctrlSpeedArrow, "rotation", 90f, 0f).apply {
                duration = 300
                repeatCount = 0
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {})
                start()
            }
        } else {
            binding.ctrlSpeedExpend.expand()

            ObjectAnimator.ofFloat(binding.ctrlSpeedArrow, "rotation", 0f, 90f).apply {
                duration = 300
                repeatCount = 0
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {})
                start()
            }
        }
    }
}
