/*
 * Opens a color picker dialog with alpha disabled, preset to the activity's current text color.
 * Picking a color stores it on the activity, paints the color swatch with it and re-renders the
 * current input text.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityTextBinding
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.common.extend.orEmpty
import io.reactivex.rxjava3.functions.Consumer

class TextColorPicker(
    private val view: View,
    private val activity: TextActivity,
    private val binding: ActivityTextBinding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(activity.mTextColor)
            .setAlphaEnable(false)
            .setOnColorSelected {
                activity.mTextColor = it.color
                binding.textColor.setBackgroundColor(activity.mTextColor)
                // Only non-empty input is re-rendered, so a color picked before anything is typed
                // just updates the stored color and swatch.
                binding.textInput.text.toString().orEmpty().let { str ->
                    if (!str.isNullOrEmpty()) activity.getTextData(str.toString())
                }
            }
            .create().show(activity.supportFragmentManager, "color_picker")
    }
}
