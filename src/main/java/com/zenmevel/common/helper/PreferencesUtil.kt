/*
 * Context extensions over the same file as PreferencesHelper, found through its PREFERENCE_NAME.
 * They repeat its typed put, get, has, remove and clear, but store objects as Gson JSON instead of
 * Java-serialized Base64. Because the encodings differ, data from putSharedData must be read back
 * with getSharedData, not getData. getValue and getSharedData are inline with reified T, so the
 * concrete class is available at the call site.
 */
package com.zenmevel.common.helper

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson

/**
 *SP保存数据
 */

/**
 * 通过shared保存
 */
fun <T : Any> Context.putValue(key: String, value: T) {
    with(getSharedPreferences(PreferencesHelper.PREFERENCE_NAME, Context.MODE_PRIVATE)) {
        edit(commit = true) {
            // Types outside these five are silently not stored.
            when (value) {
                is String ->
                    putString(key, value)
                is Int ->
                    putInt(key, value)
                is Boolean ->
                    putBoolean(key, value)
                is Float ->
                    putFloat(key, value)
                is Long ->
                    putLong(key, value)
            }
        }
    }
}

/**
 * shared 保存数据
 */
fun <T : Any> Context.putSharedData(key: String, value: T) {
    with(getSharedPreferences(PreferencesHelper.PREFERENCE_NAME, Context.MODE_PRIVATE)) {
        // The default commit = false means this is applied asynchronously.
        edit {
            // Gson serializes the object's fields by reflection. It does not need to be
            // Serializable.
            val objectVal = Gson().toJson(value)
            putString(key, objectVal)
        }
    }
}


/**
 * shared 获取数据
 */
inline fun <reified T : Any> Context.getValue(key: String, defalutValue: T): T =
    with(getSharedPreferences(PreferencesHelper.PREFERENCE_NAME, Context.MODE_PRIVATE)) {
        val res: Any? = when (defalutValue) {
            is String -> {
                getString(key, defalutValue)
            }
            is Int -> {
                getInt(key, defalutValue)
            }
            is Boolean -> {
                getBoolean(key, defalutValue)
            }
            is Float -> {
                getFloat(key, defalutValue)
            }
            is Long -> {
                getLong(key, defalutValue)
            }
            else -> {
                defalutValue
            }
        }
        // The cast is unchecked, so a stored type that differs from the default's type makes the
        // getter above throw ClassCastException.
        res as T
    }

/**
 * shared 获取数据
 */
inline fun <reified T : Any> Context.getSharedData(key: String): T? {
    return with(getSharedPreferences(PreferencesHelper.PREFERENCE_NAME, Context.MODE_PRIVATE)) {
        val objectVal = getString(key, "")
        // Both an absent key and an empty string yield null.
        if (objectVal.isNullOrEmpty()) {
            null
        } else {
            val gson: Gson = Gson()
            // T::class.java drops generic arguments. A List<User> therefore comes back with Gson's
            // default map elements instead of User objects.
            gson.fromJson(objectVal, T::class.java)
        }
    }
}


/**
 * shared 是否有key
 */
fun Context.hasValue(key: String): Boolean =
    getSharedPreferences(PreferencesHelper.PREFERENCE_NAME, Context.MODE_PRIVATE).contains(key)


/**
 * shared 删除key
 */
fun Context.removeValue(key: String) {
    with(getSharedPreferences(PreferencesHelper.PREFERENCE_NAME, Context.MODE_PRIVATE)) {
        edit(commit = true) {
            // Committed synchronously, like PreferencesHelper.remove.
            remove(key)
        }
    }
}


/**
 * shared 清除
 */
fun Context.clearValues() {
    with(getSharedPreferences(PreferencesHelper.PREFERENCE_NAME, Context.MODE_PRIVATE)) {
        edit(commit = true) {
            // Clears the whole shared file, not just the keys written by these functions.
            clear()
        }
    }
}
