/*
 * Forwards the name confirmed in the save dialog to the activity's saveScene.
 */
package com.evtenor.lamp_control.ui.wifi

internal class SaveSceneDialogRef(private val activity: ImageW2Activity) : (String) -> Unit {

    override fun invoke(p1: String) {
        activity.saveScene(p1)
    }
}
