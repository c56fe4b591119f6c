package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityTextW2Binding
import kotlinx.coroutines.isActive

class TextInputDelayAction(
    private val activity: TextW2Activity,
    private val text: String,
    private val binding: ActivityTextW2Binding
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        // Runs after the typing delay; if the activity scope is no longer active, cancel pending
        // text work and clear the preview.
        if (activity.isActive) activity.getTextData(text) else {
            activity.mTextJob?.cancel()
            binding.textView.clear()
        }
    }
}
