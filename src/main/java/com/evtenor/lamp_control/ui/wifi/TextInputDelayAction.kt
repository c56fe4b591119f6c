/*
 * Runs after the input delay. While the activity's coroutine scope is active, it regenerates the
 * text data from the captured text; otherwise it cancels mTextJob and clears textView.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityTextW2Binding
import kotlinx.coroutines.isActive

class TextInputDelayAction(
    private val activity: TextW2Activity,
    private val text: String,
    private val binding: ActivityTextW2Binding
) : () -> Unit {
    override fun invoke() {
        if (activity.isActive) with(activity) { text.getTextData() } else {
            activity.mTextJob?.cancel()
            binding.textView.clear()
        }
    }
}
