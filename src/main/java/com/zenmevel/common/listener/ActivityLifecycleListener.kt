/*
 * Configures a new _ActivityLifecycleCallback through the builder lambda, then registers that same
 * instance with the Application.
 */
package com.zenmevel.common.listener

import android.app.Application

/**
 * 功能描述: registerActivityLifecycleCallbacks 回调的扩展
 */
inline fun Application.registerActivityLifecycle(listener: _ActivityLifecycleCallback.() -> Unit) {
    _ActivityLifecycleCallback().also {
        listener.invoke(it)
        registerActivityLifecycleCallbacks(it)
    }
}
