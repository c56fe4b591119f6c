package com.zenmevel.common.extend

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.longClicks
import com.jakewharton.rxbinding4.view.touches
import java.util.concurrent.TimeUnit

// ---------------------- 点击事件绑定 ----------------------

/**
 * 页面一级点击事件
 * @param duration      点击间隔[duration:1000L]
 * @param unit          时间单位
 * @param listener      点击方法
 */
@SuppressLint("CheckResult")
fun <T : View> T.oneClick(duration: Long = 1000L, unit: TimeUnit = TimeUnit.MILLISECONDS, listener: (View) -> Unit) {
    // throttleFirst passes the first click, then drops clicks for duration. With 1000 ms, taps at
    // 0, 400 and 1100 ms fire at 0 and 1100.
    clicks().throttleFirst(duration, unit).subscribe({
        listener(this)
    }, {
        it.printStackTrace()
    })
}

/**
 * 页面长点击事件
 * @param duration      点击间隔[duration:3000L]
 * @param unit          时间单位
 * @param handle        业务处理
 * @param listener      点击方法
 */
@SuppressLint("CheckResult")
fun <T : View> T.longClick(duration: Long = 3000L, unit: TimeUnit = TimeUnit.MILLISECONDS, handle: () -> Boolean = { true }, listener: (View) -> Unit) {
    // The return value of handle decides whether the long press is consumed.
    longClicks { handle() }.throttleFirst(duration, unit).subscribe({
        listener(this)
    }, {
        it.printStackTrace()
    })
}

/**
 * 页面一级触摸事件
 * @param duration      点击间隔[duration:1000L]
 * @param unit          时间单位
 * @param handle        业务处理
 * @param listener      点击方法
 */
@SuppressLint("CheckResult")
fun <T : View> T.oneTouch(duration: Long = 1000L, unit: TimeUnit = TimeUnit.MILLISECONDS, handle: (MotionEvent) -> Boolean = { true }, listener: (MotionEvent) -> Unit = {}) {
    // Throttling applies to every MotionEvent, so moves and ups arriving within duration never
    // reach listener.
    touches { handle(it) }.throttleFirst(duration, unit).subscribe({
        listener(it)
    }, {
        it.printStackTrace()
    })
}
