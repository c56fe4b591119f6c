/*
 * Success callback after mode 2 is written: records sync as off, hides the node shapes, shows the
 * light background on the sync button and stops the sync task.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import com.zenmevel.ledeffects.model.Shape

internal class SyncModeOff(
    private val activity: EffectActivity,
    private val binding: ActivityEffectBinding,
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode = 2
        with(binding) {
            effectView.nodeShape = Shape.NONE
            effectSync.setBackgroundResource(ResConst.lightOva)
        }
        activity.stopSyncTask()
    }
}
