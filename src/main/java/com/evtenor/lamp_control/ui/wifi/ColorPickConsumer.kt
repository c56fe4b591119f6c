/*
 * Opens a color picker each time the subscribed Rx stream emits, preselecting viewColor and
 * passing the chosen color to a ColorPickCallback built from the property, target view, activity
 * and layer.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.model.LayerData
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.ledeffects.property.Property
import io.reactivex.rxjava3.functions.Consumer

class ColorPickConsumer<T>(
    private val clickView: View,
    private val viewColor: Int,
    private val activity: EffectW2Activity,
    private val item: Property<*>,
    private val applyView: View,
    private val layer: LayerData
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // Alpha is disabled, so only opaque colors can be chosen.
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(viewColor)
            .setAlphaEnable(false)
            .setOnColorSelected(ColorPickCallback(item, applyView, activity, layer))
            .create()
            .show(activity.supportFragmentManager, "color_picker")
    }
}
