/*
 * Success callback for the mode 2 write made before saving. It applies the same UI changes as
 * LightModeAction and then opens the save dialog.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityImageBinding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.zenmevel.ledeffects.model.Shape

internal class SaveGifAfterLightAction(
    private val activity: ImageActivity,
    private val binding: ActivityImageBinding,
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode = 2
        binding.imageView.setNodeShape(Shape.NONE)
        binding.imageSync.setBackgroundResource(ResConst.lightOva)
        activity.stopSyncTask()
        // The name confirmed in the dialog is passed to the activity's saveScene.
        activity.showSaveGifScene(activity.mDevice, "", onSure = SaveSceneCallback(activity))
    }
}
