/*
 * Holds an integer starting at def; min and max, 0 to 255 by default, are stored but not applied
 * when value is parsed or put.
 */
package com.zenmevel.ledeffects.property

import org.json.JSONObject

class AttriInt(
    override val title: String,
    def: Int = 0,
    var min: Int = 0,
    var max: Int = 255,
    val type: Int = 0
) : Property<Int> {

    var value: Int = def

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
