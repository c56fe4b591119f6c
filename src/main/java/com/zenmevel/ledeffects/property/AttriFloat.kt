/*
 * Keeps a decimal setting as a scaled Int, dividing by freq on read and multiplying on write.
 */
package com.zenmevel.ledeffects.property

import org.json.JSONObject

class AttriFloat(
    override val title: String,
    def: Int = 0,
    var min: Int = 0,
    var max: Int = 255,
    step: Int = 100,
    val type: Int = 0
) : Property<Float> {

    var value: Int = def
    // Scale of value: step 1 reads whole numbers, the default 100 reads hundredths.
    val freq: Int = step

    override fun optValue(): Float {
        return value * 1f / freq
    }

    override fun putValue(value: Any) {
        this.value = ((value as Float) * freq).toInt()
    }

    override fun parseValue(json: JSONObject, key: String) {
        json.run {
            // Scaling truncates toward zero: with freq 100, 0.256 becomes 25 and reads back as
            // 0.25; min and max are not applied.
            if (has(key)) value = (optDouble(key) * freq).toInt()
        }
    }
}
