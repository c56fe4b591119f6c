package com.evtenor.lamp_control.ui.wifi

class SaveSceneCallback(
    private val activity: TextW2Activity
) : kotlin.jvm.functions.Function1<kotlin.String, kotlin.Unit> {
    override fun invoke(name: String) {
        // Receives the name entered in the save dialog and saves under it.
        activity.saveScene(name)
    }
}
