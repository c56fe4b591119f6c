/*
 * Common contract letting each setting be read, set, or parsed from JSON.
 */
package com.zenmevel.ledeffects.property

import org.json.JSONObject

interface Property<T> {

    val title: String

    fun parseValue(json: JSONObject, key: String)

    fun optValue(): T

    fun putValue(value: Any)
}
