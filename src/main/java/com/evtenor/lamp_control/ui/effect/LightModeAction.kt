/*
 * Success callback for writing mode 2 that records the mode, removes the node shape, shows the
 * light background on the sync button and stops the sync task.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityImageBinding
import com.zenmevel.ledeffects.model.Shape

internal class LightModeAction(
    private val activity: ImageActivity,
    private val binding: ActivityImageBinding,
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode = 2
        binding.imageView.setNodeShape(Shape.NONE)
        binding.imageSync.setBackgroundResource(ResConst.lightOva)
        activity.stopSyncTask()
    }
}
