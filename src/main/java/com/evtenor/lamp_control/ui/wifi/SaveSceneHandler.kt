package com.evtenor.lamp_control.ui.wifi

class SaveSceneHandler(
    private val activity: TextW2Activity
) : kotlin.jvm.functions.Function1<kotlin.String, kotlin.Unit> {
    override fun invoke(name: String) {
        // Same as SaveSceneCallback: forwards the entered name to saveScene.
        activity.saveScene(name)
    }
}
