/*
 * Drops clicks that arrive within timeout milliseconds of the last accepted click, timed by
 * elapsedRealtime.
 */
package com.zenmevel.common.listener

import android.os.SystemClock
import android.view.View

/**
 * 功能描述: 防抖点击回调
 */
internal class ThrottleClick(private val timeout: Long, private val onNext: (View) -> Unit) :
    View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) > timeout) {
            onNext(v)
            // The time is taken after onNext returns, so a slow handler's run time adds to the
            // window.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }

}
