/*
 * Keeps an ordered list of colour strings, seven by default, which parseValue replaces with a JSON
 * array read through Gson.
 */
package com.zenmevel.ledeffects.property

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class AttriColors(
    override val title: String,
    val type: Int = 0,
    var value: List<String> = listOf(
        "#FF0000",
        "#FFA500",
        "#FFFF00",
        "#00FF00",
        "#00FFFF",
        "#0000FF",
        "#8000FF"
    )
) : Property<List<String>> {

    override fun optValue(): List<String> {
        return value
    }

    override fun putValue(value: Any) {
        this.value = value as List<String>
    }

    override fun parseValue(json: JSONObject, key: String) {
        json.run {
            if (has(key)) {
                try {
                    // The JSON array is turned back into text for Gson; a non-array value makes
                    // getJSONArray throw JSONException, which is not caught here.
                    value = Gson().fromJson(
                        getJSONArray(key).toString(),
                        object : TypeToken<List<String>>() {}.type
                    )
                } catch (e: JsonParseException) {
                    // Value then keeps its earlier list.
                    e.printStackTrace()
                }
            }
        }
    }
}
