/*
 * Holds an Int value; unlike the optInt readers elsewhere, parsing uses getInt, which throws
 * JSONException when the value is not a number.
 */
package com.zenmevel.ledeffects.property

import org.json.JSONObject

class AttriSelect(
    override val title: String,
    var value: Int = 0,
    val type: Int = 0
) : Property<Int> {

    override fun optValue(): Int {
        return value
    }

    override fun putValue(value: Any) {
        this.value = value as Int
    }

    override fun parseValue(json: JSONObject, key: String) {
        json.run {
            if (has(key)) value = getInt(key)
        }
    }
}
