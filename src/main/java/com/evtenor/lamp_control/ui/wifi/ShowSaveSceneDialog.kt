/*
 * Sets the current mode to 2, then opens the save-scene dialog. The dialog gets the name, or empty
 * text if the name is null, plus the largest frame count among the layers.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.dialog.showSaveScene
import com.zenmevel.ledeffects.EffectMultiple

internal class ShowSaveSceneDialog(
    private val activity: EffectW2Activity,
    private val inputName: String?,
    private val multiple: EffectMultiple,
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode.value = 2
        // maxOf throws if mLayers is empty.
        activity.showSaveScene(activity.mDevice, inputName.orEmpty(), activity.mLayers.maxOf { it.frames }, activity.mSceneTitle, onSure = SaveSceneDialogCallback(activity, multiple))
    }
}
