/*
 * A callback for a chosen version string. It records the string on the activity, shows it in
 * ctrlVersion, and sets ctrlRemote's visibility from it. Finally it calls the activity's
 * layoutParam.
 */
package com.evtenor.lamp_control.ui.virtual

import androidx.core.view.isVisible

import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding

class VersionSelectHandler(
    private val activity: ControlVirtualActivity,
    private val binding: ActivityControlVirtualBinding,
) : (Int, String) -> Unit {
    override fun invoke(index: Int, version: String) {
        activity.mVerHint = version
        binding.ctrlVersion.setText(activity.mVerHint)
        // Remote control is only offered for version V2.1
        binding.ctrlRemote.isVisible = version == "V2.1"
        // This call runs after ctrlRemote's visibility is already updated. The check above is an
        // exact, case-sensitive match, so "V2.1" shows the view while "v2.1" or "V2.10" hides it.
        activity.layoutParam()
    }
}
