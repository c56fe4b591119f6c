/*
 * Save-scene dialog callback that passes the entered name, the chosen index and the captured
 * effect to the activity's saveScene. SyncOffSaveAction uses it.
 */
package com.evtenor.lamp_control.ui.effect

import com.zenmevel.ledeffects.EffectMultiple

internal class SceneNameConfirm(
    private val activity: EffectActivity,
    private val multiple: EffectMultiple,
) : (Int, String) -> Unit {
    override fun invoke(index: Int, input: String) {
        activity.saveScene(input, index, multiple)
    }
}
