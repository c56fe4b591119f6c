/*
 * Holds one color snapshot, and each update call pushes that same array again, so a fresh read
 * needs a new instance.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.zenmevel.ledeffects.model.Rgb

/**
 * 在主线程把取得的颜色推送到 effectView。
 */
internal class EffectColorUpdate(
    private val binding: ActivityEffectW2Binding,
    private val rgbs: Array<Rgb>
) {
    fun update() {
        binding.effectView.updateColor(rgbs)
    }
}
