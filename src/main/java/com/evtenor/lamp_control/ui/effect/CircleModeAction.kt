/*
 * Success callback for a mode write that sets the activity to mode 1, draws nodes as circles,
 * shows the accent background on the sync button and then starts the sync task.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityImageBinding
import com.zenmevel.ledeffects.model.Shape

internal class CircleModeAction(
    private val activity: ImageActivity,
    private val binding: ActivityImageBinding,
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode = 1
        binding.imageView.setNodeShape(Shape.CIRCLE)
        binding.imageSync.setBackgroundResource(ResConst.accentOva)
        activity.startSyncTask()
    }
}
