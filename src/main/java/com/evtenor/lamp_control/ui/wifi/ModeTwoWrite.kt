package com.evtenor.lamp_control.ui.wifi

class ModeTwoWrite(
    private val activity: TextW2Activity
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        // Mode-2 write sent after the toggle delay; local state changes on success.
        activity.viewModel.writeMode(2, true, onSuccess = ModeTwoSwitched(activity))
    }
}
