/*
 * Runs once mode 2 has been written during a save. It records mode 2 on the activity and opens the
 * save dialog with the suggested name, passing the confirmed name to saveScene.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.dialog.showSaveGifScene

internal class SaveSceneDialogAction(
    private val activity: ImageW2Activity,
    private val showInput: String
) : () -> Unit {

    override fun invoke() {
        activity.mCurrentMode.value = 2
        activity.showSaveGifScene(
            activity.mDevice,
            showInput,
            activity.mSceneTitle,
            onSure = SaveSceneDialogRef(activity)
        )
    }
}
