/*
 * Property delegate storing a Long, String, Int, Boolean or Float in a private SharedPreferences
 * file. It picks the typed getter from the default's runtime type and the typed putter from the
 * written value's type. The key is the given name, not the property name, so delegates sharing a
 * name and file share one entry.
 */
package com.zenmevel.common.helper

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 读写SharedPreferences万能代理器
 * 写法
 * var username: String by PreferenceDelegate(this, "username", "demoUser")
 */
@Suppress("UNCHECKED_CAST", "unused")
class PreferenceDelegate<T : Any>(
    private val context: Context,
    private val name: String,
    private val default: T,
    private val prefName: String = "sharedCommon"
) : ReadWriteProperty<Any?, T> {
    
    /**
     * Opened lazily, so constructing the delegate touches no storage.
     */
    private val prefs by lazy { context.getSharedPreferences(prefName, Context.MODE_PRIVATE) } 

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = getPreference(name)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putPreference(name, value)

    private fun getPreference(key: String): T = with(prefs) {
        // Any other default type, such as Double, throws IllegalArgumentException on the first
        // read.
        val res: Any? = when (default) {
            is Long     -> getLong(key, default)
            is String   -> getString(key, default)
            is Int      -> getInt(key, default)
            is Boolean  -> getBoolean(key, default)
            is Float    -> getFloat(key, default)
            else        -> throw IllegalArgumentException("Unknown Type.")
        }
        res as T
    }

    private fun putPreference(key: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long     -> putLong(key, value)
            is String   -> putString(key, value)
            is Int      -> putInt(key, value)
            is Boolean  -> putBoolean(key, value)
            is Float    -> putFloat(key, value)
            else        -> throw IllegalArgumentException("Unknown Type.")
        }
        // apply updates the in-memory values at once and writes to disk asynchronously, so a
        // failed write is not reported here.
        apply()
    }
}
