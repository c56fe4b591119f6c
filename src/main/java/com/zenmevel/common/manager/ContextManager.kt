/*
 * Holds the application context taken from whatever init receives, reachable through a lazily
 * created synchronized singleton until unInit clears it.
 */
package com.zenmevel.common.manager

import android.content.Context

/**
 * 全局Context
 */
class ContextManager private constructor() {

    private var mAppContext: Context? = null

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ContextManager() }
    }

    fun init(context: Context?) {
        this.mAppContext = context?.applicationContext
    }

    val appContext: Context?
        get() = mAppContext

    fun unInit() {
        this.mAppContext = null
    }

}
