/*
 * Stores a list of ints as a Gson JSON string and reads it back, turning null, blank or unparsable
 * text into an empty list.
 */
package com.zenmevel.objectbox.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.objectbox.converter.PropertyConverter

class ListConverter : PropertyConverter<List<Int>, String> {

    private val gson = Gson()
    private val type = object : TypeToken<List<Int>>() {}.type

    override fun convertToEntityProperty(databaseValue: String?): List<Int> {
        if (databaseValue.isNullOrBlank()) return emptyList()
        return try {
            gson.fromJson(databaseValue, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun convertToDatabaseValue(entityProperty: List<Int>?): String {
        // A null list is written as [], so reading it back gives an empty list.
        return gson.toJson(entityProperty ?: emptyList<Int>())
    }
}
