/*
 * Save-dialog confirm callback for the text editor that passes the entered name to saveScene.
 */
package com.evtenor.lamp_control.ui.wifi

class TextSaveSceneCallback(
    private val activity: TextW2Activity
) : (String) -> Unit {
    override fun invoke(name: String) {
        // Receives the name entered in the save dialog and saves under it.
        activity.saveScene(name)
    }
}
