/*
 * Toggles the brightness panel open or shut on each click event and turns its arrow to match: 90°
 * when expanded, 0° when collapsed, over 300 ms with a decelerating curve.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.evtenor.lamp_control.databinding.ActivityControlQ1Binding
import io.reactivex.rxjava3.functions.Consumer

class BrightExpandToggle(
    private val clickedView: View,
    private val binding: ActivityControlQ1Binding
) : Consumer<Unit> {
    /**
     * 亮度调节区域的展开控制
     */
    override fun accept(unit: Unit) {
        // The panel's own expanded flag picks the branch. Each animator names both its start and
        // end angle, so a click during a running turn snaps the arrow to the start angle first.
        if (binding.ctrlBrightExpend.isExpanded) {
            binding.ctrlBrightExpend.collapse()
            ObjectAnimator.ofFloat(binding.ctrlBrightArrow, "rotation", 90f, 0f).apply {
                duration = 300
                // A repeat count of 0 plays the turn once.
                repeatCount = 0
                interpolator = DecelerateInterpolator()
                // 默认监听，不做任何处理
                addListener(object : AnimatorListenerAdapter() {})
                start()
            }
        } else {
            binding.ctrlBrightExpend.expand()
            ObjectAnimator.ofFloat(binding.ctrlBrightArrow, "rotation", 0f, 90f).apply {
                duration = 300
                repeatCount = 0
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {})
                start()
            }
        }
    }
}
