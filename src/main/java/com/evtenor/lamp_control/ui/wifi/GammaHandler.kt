/*
 * Turns a gamma option picked by position into a view model gamma write. The write also gets a
 * callback that later sets the label and config.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.OPTION_GAMMA
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.TwoWConfig

internal class GammaHandler(private val activity: SettingW2Activity, private val binding: ActivitySettingW2Binding, private val config: TwoWConfig) : (Int, String) -> Unit {
    override fun invoke(index: Int, hint: String) {
        // The index must fall inside OPTION_GAMMA, or the lookup throws before anything is
        // written.
        val bean = OPTION_GAMMA[index]
        activity.getViewModel().writeGamma(bean.value, GammaLabelCallback(binding, hint, config, bean))
    }
}
