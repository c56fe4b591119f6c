/*
 * Stateless singleton that maps each layer to its title for display.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.model.LayerData

internal object LayerTitles : (LayerData) -> CharSequence {
    override fun invoke(layer: LayerData): CharSequence = layer.title
}
