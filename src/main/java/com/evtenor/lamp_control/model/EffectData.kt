/*
 * Holds an effect's title, type and scene; create builds its EffectMultiple once, pointing it at a
 * single effect of type, and destroy drops it.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.model.EffectType

/** 特效数据 */
data class EffectData(
    val title: String = "",
    val type: EffectType,
    val scene: SceneType = SceneType.BUILD,
    var effect: EffectMultiple? = null
) : BaseBean() {

    // 空间初始化
    fun create(width: Int, height: Int) {
        // Later calls keep the existing effect, so new sizes apply only after destroy.
        if (effect == null) {
            effect = EffectMultiple(width, height).apply {
                setCurrentPointer(createSingle(type))
            }
        }
    }

    // 空间销毁
    fun destroy() {
        effect = null
    }
}
