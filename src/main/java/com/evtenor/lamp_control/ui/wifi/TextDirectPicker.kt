/*
 * Applies a chosen direction: it stores the entry at the picked index, shows its name on the label
 * and regenerates the text data from the input.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityTextW2Binding
import com.evtenor.lamp_control.model.TextDirect
import com.zenmevel.common.extend.orEmpty

class TextDirectPicker(
    private val activity: TextW2Activity,
    private val types: List<TextDirect>,
    private val binding: ActivityTextW2Binding
) : (Int, String) -> Unit {
    override fun invoke(index: Int, names: String) {
        // index must lie within types, the list TextDirectClick displayed.
        activity.mTextDirect = types[index]
        binding.textTrans.text = names
        with(activity) { binding.textInput.text.toString().orEmpty().getTextData() }
    }
}
