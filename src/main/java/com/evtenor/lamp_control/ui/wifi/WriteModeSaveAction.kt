/*
 * Writes mode 2 to the device and, once that succeeds, opens the save dialog with the suggested
 * scene name.
 */
package com.evtenor.lamp_control.ui.wifi

internal class WriteModeSaveAction(
    private val activity: ImageW2Activity,
    private val showInput: String
) : () -> Unit {

    override fun invoke() {
        activity.getViewModel().writeMode(2, true, onSuccess = SaveSceneDialogAction(activity, showInput))
    }
}
