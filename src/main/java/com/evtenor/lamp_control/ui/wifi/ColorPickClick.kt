/*
 * Opens a color picker dialog when the click stream emits. The chosen color goes to
 * TextColorPicker, which stores it and rebuilds the text data.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityTextW2Binding
import com.zenmevel.colorpicker.ColorPickerDialog

class ColorPickClick(
    private val view: android.view.View,
    private val activity: TextW2Activity,
    private val binding: ActivityTextW2Binding
) : io.reactivex.rxjava3.functions.Consumer<kotlin.Unit> {
    override fun accept(it: Unit) {
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(activity.mTextColor)
            .setAlphaEnable(false)
            .setOnColorSelected(TextColorPicker(activity, binding))
            .create()
            .show(activity.supportFragmentManager, "color_picker")
    }
}
