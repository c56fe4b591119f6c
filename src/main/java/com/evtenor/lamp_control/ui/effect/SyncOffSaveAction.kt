/*
 * Success callback for saving while synced. It first applies the same sync-off state as
 * SyncModeOff, then checks the captured effect for layers. It opens the save-scene dialog only
 * when layers are present.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import com.evtenor.lamp_control.dialog.showSaveScene
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.model.Shape

internal class SyncOffSaveAction(
    private val activity: EffectActivity,
    private val binding: ActivityEffectBinding,
    private val multiple: EffectMultiple,
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode = 2
        with(binding) {
            effectView.nodeShape = Shape.NONE
            effectSync.setBackgroundResource(ResConst.lightOva)
        }
        activity.stopSyncTask()
        // This check runs after sync is stopped, so sync ends even when the save is refused.
        if (!multiple.hasLayer()) {
            activity.showToast(R.string.effect_layer_no)
            return
        }
        activity.showSaveScene(
            activity.mDevice, "",
            onSure = SceneNameConfirm(activity, multiple)
        )
    }
}
