/*
 * Reads the effect's current RGB output, queues it for sending while the queue model is running,
 * then repaints the preview with it.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EffectColorUpdateTask(
    private val activity: EffectW2Activity,
    private val binding: ActivityEffectW2Binding
) {

    /**
     * mEffect must be set before calling, since the !! throws on null.
     */
    suspend fun run() {
        val rgb = activity.mEffect!!.getRGB()
        if (activity.queueModel.isRunning) {
            activity.queueModel.enqueue(rgb)
        }
        // Only the repaint moves to the main thread, because view updates need it.
        withContext(Dispatchers.Main) {
            binding.effectView.updateColor(rgb)
        }
    }
}
