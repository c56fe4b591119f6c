/*
 * Holds one layer's title, effect type index, pointer, visibility, property list and frame count.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.ledeffects.property.Property

/** 图层数据 */
data class LayerData(
    val title: String,
    val type: Int,
    var pointer: Long,
    var visible: Boolean = true,
    var params: MutableList<Property<*>> = mutableListOf(),
    var frames: Int = 0,
) : BaseBean() {

    /**
     * Colour-transition layers always start at 210 frames, overriding any frames argument passed
     * in.
     */
    init {
        if (type == EffectType.COLOR_TRANS.index) {
            frames = 210
        }
    }
}
