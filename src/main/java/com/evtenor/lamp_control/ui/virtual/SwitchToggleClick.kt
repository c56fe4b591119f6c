/*
 * A click consumer that inverts the activity's mSwitchChecked flag and gives ctrlSwitch and
 * ctrlSwitch2 matching backgrounds. SecondSwitchToggleClick flips the same flag.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View

import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import com.zenmevel.common.extend.conditionIf

import io.reactivex.rxjava3.functions.Consumer

class SwitchToggleClick(
    private val thisOneClick: View,
    private val activity: ControlVirtualActivity,
    private val thisApplyInlined: ActivityControlVirtualBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // Inverting first means both setBackgroundResource calls read the updated flag. For
        // example, true becomes false, and conditionIf picks between accentOva and blackOva using
        // false for both switches, so they stay in step.
        activity.mSwitchChecked = !activity.mSwitchChecked
        thisApplyInlined.ctrlSwitch.setBackgroundResource(conditionIf(activity.mSwitchChecked,
            ResConst.accentOva, ResConst.blackOva))
        thisApplyInlined.ctrlSwitch2.setBackgroundResource(conditionIf(activity.mSwitchChecked,
            ResConst.accentOva, ResConst.blackOva))
    }
}
