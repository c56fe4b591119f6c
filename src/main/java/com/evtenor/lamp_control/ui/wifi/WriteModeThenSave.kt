/*
 * Writes mode 2 through the view model. Only on success does it open the save-scene dialog with
 * the same name and effect.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.ledeffects.EffectMultiple

internal class WriteModeThenSave(
    private val activity: EffectW2Activity,
    private val inputName: String?,
    private val multiple: EffectMultiple,
) : () -> Unit {
    override fun invoke() {
        activity.getViewModel().writeMode(2, true, onSuccess = ShowSaveSceneDialog(activity, inputName, multiple))
    }
}
