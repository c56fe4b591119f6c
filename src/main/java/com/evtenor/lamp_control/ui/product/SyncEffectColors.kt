/*
 * Pushes mEffect's current colour to the effect view on the main thread.
 */
package com.evtenor.lamp_control.ui.product

import com.evtenor.lamp_control.databinding.FragmentProductBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProductFragment.syncEffectColors(binding: FragmentProductBinding) {
    // Throws when mEffect is null.
    val color = mEffect!!.getRGB()
    withContext(Dispatchers.Main) {
        binding.effect.updateColor(color)
    }
}
