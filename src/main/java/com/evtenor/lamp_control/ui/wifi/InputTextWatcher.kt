/*
 * Reacts to edits of the text input. After each change it enables export only for non-empty text
 * and schedules TextInputDelayAction with that text after a delay of 800.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityTextW2Binding

class InputTextWatcher(
    private val binding: ActivityTextW2Binding,
    private val activity: TextW2Activity
) : android.text.TextWatcher {
    override fun afterTextChanged(str: android.text.Editable?) {
        val inputStr = str.toString()
        binding.textExport.isEnabled = inputStr.isNotEmpty()

        // Cancelling the previous pending job first means a burst of keystrokes leaves only the
        // latest text scheduled.
        activity.mInputJob?.cancel()
        activity.mInputJob = activity.getViewModel().delay(800, TextInputDelayAction(activity, inputStr, binding))
    }

    override fun onTextChanged(text: kotlin.CharSequence?, start: kotlin.Int, before: kotlin.Int, count: kotlin.Int) {
    }

    override fun beforeTextChanged(text: kotlin.CharSequence?, start: kotlin.Int, count: kotlin.Int, after: kotlin.Int) {
    }
}
