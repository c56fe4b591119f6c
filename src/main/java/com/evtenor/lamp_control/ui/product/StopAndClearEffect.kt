/*
 * Stops mEffect's updates if it is set, waits 100 ms, then clears the effect view even when
 * mEffect is null.
 */
package com.evtenor.lamp_control.ui.product

import com.evtenor.lamp_control.databinding.FragmentProductBinding
import kotlinx.coroutines.delay

internal suspend fun ProductFragment.stopAndClearEffect(binding: FragmentProductBinding) {
    mEffect?.stopUpdate()
    delay(100)
    binding.effect.clear()
}
