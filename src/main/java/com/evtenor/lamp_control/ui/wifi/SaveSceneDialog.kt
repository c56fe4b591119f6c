/*
 * Runs once mode 2 is written. It records mode 2 and shows the save dialog with the device,
 * entered name and scene title; confirming goes to TextSaveSceneCallback.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.dialog.showSaveGifScene

class SaveSceneDialog(
    private val activity: TextW2Activity,
    private val inputName: String
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode.value = 2
        activity.showSaveGifScene(
            device = activity.mDevice,
            inputName = inputName,
            sceneName = activity.mSceneTitle, onSure = TextSaveSceneCallback(activity)
        )
    }
}
