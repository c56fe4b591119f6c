/*
 * Holds a list of Rgb arrays, empty by default; it changes only through the constructor or
 * putValue, as parseValue leaves it untouched.
 */
package com.zenmevel.ledeffects.property

import com.zenmevel.ledeffects.model.Rgb

import org.json.JSONObject

class AttriFile(
    override val title: String,
    val type: Int = 0,
    var value: List<Array<Rgb>> = emptyList()
) : Property<List<Array<Rgb>>> {

    override fun optValue(): List<Array<Rgb>> {
        return value
    }

    override fun putValue(value: Any) {
        this.value = value as List<Array<Rgb>>
    }

    override fun parseValue(json: JSONObject, key: String) {
    }
}
