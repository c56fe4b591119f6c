/*
 * Configures a new _OnCaptureListener through the builder lambda, then installs that instance as
 * the button's capture listener.
 */
package com.zenmevel.common.listener

import com.zenmevel.common.view.CircleProgressButton

/**
 * 功能描述: CircleProgressButton 监听 的扩展
 */
inline fun CircleProgressButton.setCaptureListener(listener: _OnCaptureListener.() -> Unit) {
    _OnCaptureListener().also {
        listener.invoke(it)
        setOnCaptureListener(it)
    }
}
