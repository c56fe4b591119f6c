/*
 * Writes mode 2, then on success opens the save-scene dialog for the entered name.
 */
package com.evtenor.lamp_control.ui.wifi

class SaveModeWriter(
    private val activity: TextW2Activity,
    private val inputName: String
) : () -> Unit {
    override fun invoke() {
        activity.getViewModel().writeMode(2, true, onSuccess = SaveSceneDialog(activity, inputName))
    }
}
