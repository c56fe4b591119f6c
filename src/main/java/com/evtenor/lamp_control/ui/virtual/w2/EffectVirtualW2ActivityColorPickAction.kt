/*
 * Applies a picked color to a layer's color property: it stores the hex, paints the swatch view,
 * then pushes the change by property type, and item must be an AttriColor or the cast throws.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import com.evtenor.lamp_control.model.LayerData
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.ledeffects.property.AttriColor
import com.zenmevel.ledeffects.property.Property

class EffectVirtualW2ActivityColorPickAction(
  private val item: Property<*>,
  private val view: View,
  private val activity: EffectVirtualW2Activity,
  private val layer: LayerData
) : (ColorBean) -> Unit {
  override fun invoke(it: ColorBean) {
    (item as AttriColor).putValue(it.hex)
    view.setBackgroundColor(it.color)
    // Type 0 calls updatePure at layer.pointer, skipped while mEffect is null; type 1 goes through
    // textParam; other types stop after the swatch.
    when ((item as AttriColor).type) {
      0 -> {
        activity.mEffect?.updatePure(layer.pointer, it.color)
      }

      1 -> {
        activity.textParam(layer)
      }
    }
  }
}
