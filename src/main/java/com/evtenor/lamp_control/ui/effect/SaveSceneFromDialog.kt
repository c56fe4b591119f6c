package com.evtenor.lamp_control.ui.effect

/**
 * Dialog confirm callback that passes the given name to the activity's saveScene.
 */
internal class SaveSceneFromDialog(
    private val receiver: ImageActivity,
) : (String) -> Unit {
    override fun invoke(name: String) {
        receiver.saveScene(name)
    }
}
