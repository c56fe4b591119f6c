/*
 * Suspend task that pushes one frame of RGB values to the effect view; the render loop runs it on
 * the main dispatcher.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import com.zenmevel.ledeffects.model.Rgb

internal class ColorUpdateTask(
    private val binding: ActivityEffectBinding,
    private val rgbs: Array<Rgb>,
) : suspend () -> Unit {
    override suspend fun invoke() = binding.effectView.updateColor(rgbs)
}
