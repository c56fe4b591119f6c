/*
 * Applies a picked color: it stores it as the text color, paints the swatch and rebuilds the text
 * data from the current input.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityTextW2Binding
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.orEmpty

class TextColorPicker(
    private val activity: TextW2Activity,
    private val binding: ActivityTextW2Binding
) : (com.zenmevel.colorpicker.model.ColorBean) -> Unit {
    override fun invoke(it: ColorBean) {
        activity.mTextColor = it.color
        binding.textColor.setBackgroundColor(activity.mTextColor)
        // getTextData is an extension scoped to the activity, hence with(activity).
        with(activity) { binding.textInput.text.toString().orEmpty().getTextData() }
    }
}
