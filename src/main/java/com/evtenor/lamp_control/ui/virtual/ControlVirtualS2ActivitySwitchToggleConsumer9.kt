/*
 * RxJava Unit consumer that flips the activity's mSwitchChecked flag on each emission, then
 * repaints ctrlSwitch2's background from the flag's new value.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import com.zenmevel.common.extend.conditionIf
import io.reactivex.rxjava3.functions.Consumer

class ControlVirtualS2ActivitySwitchToggleConsumer9(
    private val view: View,
    private val activity: ControlVirtualS2Activity,
    private val binding: ActivityControlVirtualBinding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.mSwitchChecked = !activity.mSwitchChecked
        // The flag is flipped first, so the background follows the new state: false becomes true,
        // and conditionIf then picks between accentOva and blackOva.
        binding.ctrlSwitch2.setBackgroundResource(
            activity.mSwitchChecked.conditionIf(
                ResConst.accentOva,
                ResConst.blackOva
            )
        )
    }
}
