/*
 * Lets androidx.startup initialize the shared ContextManager instance with the startup Context and
 * hand it back; the empty dependency list means it waits on no other initializer.
 */
package com.zenmevel.common

import android.content.Context

import androidx.startup.Initializer

import com.zenmevel.common.manager.ContextManager

class CommonInitializer : Initializer<ContextManager> {
    override fun create(context: Context): ContextManager {
        return ContextManager.instance
            .apply {
                init(context)
            }
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return arrayListOf()
    }
}
