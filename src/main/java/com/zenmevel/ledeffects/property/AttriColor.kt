/*
 * Stores one colour as a string, starting at #FF0000; JSON parsing replaces it only when the key
 * is present, and putValue requires a String.
 */
package com.zenmevel.ledeffects.property

import org.json.JSONObject

class AttriColor(
    override val title: String,
    var value: String = "#FF0000",
    val type: Int = 0
) : Property<String> {

    override fun optValue(): String {
        return value
    }

    override fun putValue(value: Any) {
        this.value = value as String
    }

    override fun parseValue(json: JSONObject, key: String) {
        json.run {
            if (has(key)) value = optString(key)
        }
    }
}
