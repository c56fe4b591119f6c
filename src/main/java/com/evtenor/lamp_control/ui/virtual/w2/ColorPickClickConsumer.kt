/*
 * Opens a color picker dialog when a click event arrives, preselecting viewColor and handing the
 * chosen color to EffectVirtualW2ActivityColorPickAction, which applies it to the given property,
 * view and layer.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import androidx.annotation.ColorInt

import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.model.LayerData
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.ledeffects.property.Property

import io.reactivex.rxjava3.functions.Consumer

class ColorPickClickConsumer(
    private val clickedView: View,
    @ColorInt private val viewColor: Int,
    private val activity: EffectVirtualW2Activity,
    private val item: Property<*>,
    private val applyView: View,
    private val layer: LayerData,
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // Each click builds a fresh dialog with alpha editing turned off and viewColor as the
        // checked color.
        val colorPickerDialog = ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(viewColor)
            .setAlphaEnable(false)
            .setOnColorSelected(EffectVirtualW2ActivityColorPickAction(item, applyView, activity, layer))
            .create()
        // The dialog is shown through the activity's support fragment manager under the tag
        // color_picker.
        colorPickerDialog.show(activity.supportFragmentManager, "color_picker")
    }
}
