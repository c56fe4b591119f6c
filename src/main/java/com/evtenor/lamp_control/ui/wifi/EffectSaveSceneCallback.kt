/*
 * Adapts the save dialog's (index, text) result to saveScene and passes along the effect engine
 * captured when the save began.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.ledeffects.EffectMultiple

internal class EffectSaveSceneCallback(
    private val activity: EffectW2Activity,
    private val multiple: EffectMultiple,
) : (Int, String) -> Unit {
    override fun invoke(i: Int, input: String) {
        // The name goes first and the index second, the reverse of this callback's order.
        activity.saveScene(input, i, multiple)
    }
}
