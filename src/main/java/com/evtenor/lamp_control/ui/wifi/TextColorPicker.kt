package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityTextW2Binding
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.orEmpty

class TextColorPicker(
    private val activity: TextW2Activity,
    private val binding: ActivityTextW2Binding
) : kotlin.jvm.functions.Function1<com.zenmevel.colorpicker.model.ColorBean, kotlin.Unit> {
    override fun invoke(it: ColorBean) {
        // Store the color first, then refresh the swatch and regenerate text from the current
        // input.
        activity.mTextColor = it.color
        binding.textColor.setBackgroundColor(activity.mTextColor)
        activity.getTextData(binding.textInput.text.toString().orEmpty())
    }
}
