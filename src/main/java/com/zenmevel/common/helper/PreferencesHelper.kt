/*
 * Wraps a single SharedPreferences file named by PREFERENCE_NAME. put and get choose the typed
 * SharedPreferences call from the runtime type of the value or default. putData and getData store
 * Serializable objects as Base64 text produced by Java serialization. put, remove and clear write
 * synchronously with commit, while putData uses an asynchronous apply.
 */
package com.zenmevel.common.helper

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.core.content.edit
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * SharedPreferences保存数据
 */

object PreferencesHelper {

    /**
     * Mutable and read on every getShared call and by PreferencesUtil. Reassigning it switches the
     * file used by all later calls, and data in the old file stays behind.
     */
    @JvmField
    var PREFERENCE_NAME = "sharedCommon"

    /**
     * 获取SharedPreferences
     */
    private fun getShared(context: Context): SharedPreferences {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * SharedPreferences put
     */
    @JvmStatic
    fun <T : Any> put(context: Context, key: String, value: T) {
        with(getShared(context)) {
            // commit = true writes to disk synchronously and blocks the calling thread. Its
            // success flag is discarded.
            edit(commit = true) {
                // Any other type matches no branch, so the commit goes through with nothing
                // changed.
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Float -> putFloat(key, value)
                    is Long -> putLong(key, value)
                }
            }
        }
    }

    /**
     * SharedPreferences put
     */
    @JvmStatic
    fun <T : Serializable> putData(context: Context, key: String, value: T) {
        // If writeObject throws an IOException, such as NotSerializableException for a
        // non-serializable field, the trace is printed and nothing is stored.
        try {
            val baos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(baos)
            oos.writeObject(value)
            // The serialized bytes are turned into text because SharedPreferences cannot hold raw
            // bytes.
            val objectVal = String(Base64.encode(baos.toByteArray(), Base64.DEFAULT))
            with(getShared(context)) {
                // edit without commit applies asynchronously, so a read right after sees the
                // in-memory value, but the disk write may still be pending.
                edit {
                    putString(key, objectVal)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * SharedPreferences get
     */
    @JvmStatic
    operator fun <T : Any> get(context: Context, key: String, defalutValue: T): T =
        with(getShared(context)) {
            // The default picks the getter, so get(ctx, "age", 0) calls getInt. A default of any
            // other type is returned without reading.
            val res: Any? = when (defalutValue) {
                is String -> getString(key, defalutValue)
                is Int -> getInt(key, defalutValue)
                is Boolean -> getBoolean(key, defalutValue)
                is Float -> getFloat(key, defalutValue)
                is Long -> getLong(key, defalutValue)
                else -> defalutValue
            }
            // The cast is unchecked. A stored value of a different type makes the typed getter
            // above throw ClassCastException.
            res as T
        }

    /**
     * SharedPreferences get
     */
    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun <T : Serializable> getData(context: Context, key: String): T? {
        with(getShared(context)) {
            try {
                val objectVal = getString(key, "")
                // A missing key and an empty stored string both give null.
                if (objectVal.isNullOrEmpty()) return null
                val buffer = Base64.decode(objectVal.toByteArray(), Base64.NO_PADDING)
                val bais = ByteArrayInputStream(buffer)
                val ois = ObjectInputStream(bais)
                // The cast is unchecked. ClassNotFoundException is not caught and reaches the
                // caller, as @Throws declares.
                return ois.readObject() as T
            } catch (e: IOException) {
                e.printStackTrace()
                // Decoding or stream errors are printed and reported as null, the same as a
                // missing key.
                return null
            }
        }
    }

    /**
     * SharedPreferences has
     */
    @JvmStatic
    fun has(context: Context, key: String): Boolean =
        getShared(context).contains(key)

    /**
     * SharedPreferences remove
     */
    @JvmStatic
    fun remove(context: Context, key: String) {
        with(getShared(context)) {
            edit(commit = true) {
                // The removal is committed synchronously.
                remove(key)
            }
        }
    }

    /**
     * SharedPreferences clear
     */
    @JvmStatic
    fun clear(context: Context) {
        with(getShared(context)) {
            edit(commit = true) {
                // This wipes every key in the file, including ones written through PreferencesUtil
                // and the extensions.
                clear()
            }
        }
    }

}
