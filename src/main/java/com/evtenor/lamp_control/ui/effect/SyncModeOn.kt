/*
 * Success callback after mode 1 is written: records sync as on, draws nodes as circles, shows the
 * accent background on the sync button and starts the sync task.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import com.zenmevel.ledeffects.model.Shape

internal class SyncModeOn(
    private val activity: EffectActivity,
    private val binding: ActivityEffectBinding,
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode = 1
        with(binding) {
            effectView.nodeShape = Shape.CIRCLE
            effectSync.setBackgroundResource(ResConst.accentOva)
        }
        activity.startSyncTask()
    }
}
