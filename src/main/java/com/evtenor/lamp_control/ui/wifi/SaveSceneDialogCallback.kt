/*
 * Confirm callback for the save dialog. It swaps the index and name into saveScene's name-first
 * order and adds the captured effect.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.ledeffects.EffectMultiple

internal class SaveSceneDialogCallback(
    private val activity: EffectW2Activity,
    private val multiple: EffectMultiple,
) : (Int, String) -> Unit {
    override fun invoke(i: Int, input: String) {
        activity.saveScene(input, i, multiple)
    }
}
