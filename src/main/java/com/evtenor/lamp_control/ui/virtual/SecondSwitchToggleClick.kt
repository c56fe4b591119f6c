/*
 * A click consumer that flips the activity's shared mSwitchChecked flag and repaints both
 * ctrlSwitch and ctrlSwitch2 from it. The same flag is also flipped by SwitchToggleClick.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View

import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import com.zenmevel.common.extend.conditionIf

import io.reactivex.rxjava3.functions.Consumer

class SecondSwitchToggleClick(
    private val thisOneClick: View,
    private val activity: ControlVirtualActivity,
    private val thisApplyInlined: ActivityControlVirtualBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // The flag is flipped before either background is set, so both views are picked from the
        // new value. For example, false becomes true, and conditionIf then chooses between
        // accentOva and blackOva with true for both views.
        activity.mSwitchChecked = !activity.mSwitchChecked
        thisApplyInlined.ctrlSwitch.setBackgroundResource(conditionIf(activity.mSwitchChecked,
            ResConst.accentOva, ResConst.blackOva))
        thisApplyInlined.ctrlSwitch2.setBackgroundResource(conditionIf(activity.mSwitchChecked,
            ResConst.accentOva, ResConst.blackOva))
    }
}
