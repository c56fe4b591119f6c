/*
 * Advances the effect, then loops: reads its colour, pushes it to the view on the main thread, and
 * advances it again every 16 ms.
 */
package com.evtenor.lamp_control.ui.product

import com.zenmevel.ledeffects.EffectMultiple
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun ProductFragment.updateEffectLoop(effect: EffectMultiple) {
    effect.update()
    delay(16)
    // Runs until the enclosing coroutine is cancelled
    while (true) {
        val rgb = effect.getRGB()
        withContext(Dispatchers.Main) {
            // Does nothing when mBinding is null, and the loop keeps going.
            mBinding?.effect?.updateColor(rgb)
        }
        effect.update()
        delay(16)
    }
}
