/*
 * An AndroidX Startup initializer that opens the shared store when the app starts and depends on
 * no other initializer.
 */
package com.zenmevel.objectbox

import android.content.Context
import androidx.startup.Initializer

class ObjectBoxInitializer : Initializer<ObjectBox> {
    override fun create(context: Context): ObjectBox {
        return ObjectBox.apply { init(context) }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = arrayListOf()
}
