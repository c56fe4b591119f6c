/*
 * Debounces text input: each edit enables export only for non-empty text and replaces the pending
 * job on the activity's lifecycle scope. After 300 ms the job renders the text. When the text is
 * empty, it instead cancels any render job and clears the preview.
 */
package com.evtenor.lamp_control.ui.effect

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.databinding.ActivityTextBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TextInputWatcher(
    private val binding: ActivityTextBinding,
    private val activity: TextActivity
) : TextWatcher {

    override fun beforeTextChanged(
        text: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        text: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        val str = s.toString()
        binding.textExport.isEnabled = str.isNotEmpty()
        // Cancelling the earlier job means only the last edit within 300 ms is rendered. For
        // example, typing "a" and then "b" 100 ms apart renders only "ab".
        activity.mInputJob?.cancel()
        activity.mInputJob = activity.lifecycleScope.launch {
            // Debounce typing before rendering the text
            delay(300)
            if (isActive && str.isNotEmpty()) {
                activity.getTextData(str)
            } else {
                activity.mTextJob?.cancel()
                binding.textView.clear()
            }
        }
    }
}
