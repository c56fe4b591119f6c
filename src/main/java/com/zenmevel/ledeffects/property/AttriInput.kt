/*
 * Holds free text, empty by default, replaced from JSON only when the key is present or directly
 * by putValue, which requires a String.
 */
package com.zenmevel.ledeffects.property

import org.json.JSONObject

class AttriInput(
    override val title: String,
    var value: String = ""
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
