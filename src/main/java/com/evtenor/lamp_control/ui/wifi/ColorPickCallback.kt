/*
 * Applies a picked color to a layer's color property, its swatch view and the live effect.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.model.LayerData
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.ledeffects.property.AttriColor
import com.zenmevel.ledeffects.property.Property

internal class ColorPickCallback  (private val item:Property<*>, private val view: View, private val activity: EffectW2Activity, private val layer:LayerData):(ColorBean) -> Unit{
    override fun invoke(it: ColorBean) {
        (item as AttriColor).putValue(it.hex)
        view.setBackgroundColor(it.color)
        // Type 0 sends the color straight to the effect at the layer's pointer. Type 1 rebuilds
        // the text parameters instead, because this color may be a font color. Any other type only
        // updates the property and the swatch.
        when (item.type) {
            0 -> {
                // If mEffect is null, no color is sent.
                activity.mEffect?.updatePure(
                    layer.pointer, it.color
                )
            }
            1 -> {//当颜色属性有可能是字体颜色时，需要更新文字区域
                activity.textParam(layer)
            }
        }
    }
}
