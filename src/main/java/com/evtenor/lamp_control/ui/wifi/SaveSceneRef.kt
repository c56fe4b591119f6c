/*
 * Passes the scene name entered in the save dialog on to the activity's saveScene.
 */
package com.evtenor.lamp_control.ui.wifi

internal class SaveSceneRef(private val activity: ImageW2Activity) : (String) -> Unit {

    override fun invoke(p1: String) {
        activity.saveScene(p1)
    }
}
