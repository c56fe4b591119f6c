/*
 * Holds one true/false setting under a title, read via optValue and replaced from JSON or from
 * putValue, which throws on non-Boolean input.
 */
package com.zenmevel.ledeffects.property

import org.json.JSONObject

class AttriBoolean(
    override val title: String,
    var value: Boolean = false,
    val type: Int = 0
) : Property<Boolean> {

    override fun optValue(): Boolean {
        return value
    }

    override fun putValue(value: Any) {
        this.value = value as Boolean
    }

    override fun parseValue(json: JSONObject, key: String) {
        json.run {
            if (has(key)) value = optBoolean(key)
        }
    }
}
