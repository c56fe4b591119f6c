/*
 * Holds a font size, 16 by default, with bounds 8 and 32 kept alongside but not enforced by these
 * setters.
 */
package com.zenmevel.ledeffects.property

import org.json.JSONObject

class AttriFont(
    override val title: String,
    var value: Int = 16,
    var min: Int = 8,
    var max: Int = 32
) : Property<Int> {

    override fun optValue(): Int {
        return value
    }

    override fun putValue(value: Any) {
        this.value = value as Int
    }

    override fun parseValue(json: JSONObject, key: String) {
        json.run {
            if (has(key)) value = optInt(key)
        }
    }
}
