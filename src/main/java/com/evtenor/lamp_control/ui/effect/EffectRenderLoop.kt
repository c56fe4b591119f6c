/*
 * Produces one frame: reads the effect's RGB array, hands it to the queue model when that is
 * running, then shows it on the effect view on the main thread.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EffectRenderLoop(
    private val activity: EffectActivity,
    private val binding: ActivityEffectBinding,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Callers must run this only while mEffect is set; the !! throws otherwise.
        val rgbs = activity.mEffect!!.getRGB()
        if (activity.queueModel.isRunning) activity.queueModel.enqueue(rgbs)
        // The view update switches to the main dispatcher, while the colour read and enqueue stay
        // on the caller's context.
        withContext(Dispatchers.Main) {
            ColorUpdateTask(binding, rgbs)()
        }
    }
}
