/*
 * Rx click consumer that toggles sync by writing mode 1 or 2 to the view model. The local state
 * changes only in the success callback.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import io.reactivex.rxjava3.functions.Consumer

internal class SyncToggleClick(
    private val view: View,
    private val activity: EffectActivity,
    private val binding: ActivityEffectBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // Mode 2 means sync is off, so it writes 1 and then turns sync on. Any other value, such
        // as 1, writes 2 and turns sync off.
        if (activity.mCurrentMode == 2) {
            activity.getViewModel().writeMode(1, true, onSuccess = SyncModeOn(activity, binding))
        } else {
            activity.getViewModel().writeMode(2, true, onSuccess = SyncModeOff(activity, binding))
        }
    }
}
