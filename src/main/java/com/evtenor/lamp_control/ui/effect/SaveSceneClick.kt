/*
 * Rx click consumer for saving the current effect as a scene. If sync mode (1) is active, it first
 * writes mode 2 and continues in SyncOffSaveAction. Otherwise it either warns that there are no
 * layers or opens the save-scene dialog.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import com.evtenor.lamp_control.dialog.showSaveScene
import io.reactivex.rxjava3.functions.Consumer

internal class SaveSceneClick(
    private val view: View,
    private val activity: EffectActivity,
    private val binding: ActivityEffectBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.mEffect?.let { multiple ->
            if (activity.mCurrentMode == 1) {
                activity.getViewModel().writeMode(
                    2, true,
                    onSuccess = SyncOffSaveAction(activity, binding, multiple)
                )
            } else if (!multiple.hasLayer()) {
                // An effect without layers cannot be saved; only a toast is shown.
                activity.showToast(R.string.effect_layer_no)
            } else {
                // The dialog starts with an empty name; the confirmed name and index go to
                // saveScene.
                activity.showSaveScene(
                    activity.mDevice, "",
                    onSure = SceneNameConfirmFromDialog(activity, multiple)
                )
            }
        }
    }
}
