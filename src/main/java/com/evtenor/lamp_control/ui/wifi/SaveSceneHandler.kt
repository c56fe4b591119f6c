package com.evtenor.lamp_control.ui.wifi

class SaveSceneHandler(
    private val activity: TextW2Activity
) : (String) -> Unit {
    override fun invoke(name: String) {
        // Same as TextSaveSceneCallback: forwards the entered name to saveScene.
        activity.saveScene(name)
    }
}
