/*
 * Runs an action at most once per interval, checking and recording the last run time inside each
 * launched coroutine, so skipped calls are simply dropped.
 */
package com.zenmevel.common.helper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 节流处理帮助类 <br></br>
 */
class ThrottleHelper {

    private var lastExecutionTime: Long = 0

    // 执行节流逻辑的函数
    fun <T> throttle(
        value: T,
        interval: Long = 1000,
        scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
        action: suspend CoroutineScope.(T) -> Unit
    ) {
        scope.launch {
            val currentTime = System.currentTimeMillis()
            // Strictly greater: with interval 1000 and a run at t, a call at t+1000 is dropped and
            // t+1001 runs.
            if (currentTime - lastExecutionTime > interval) {
                lastExecutionTime = currentTime
                action(value)
            }
        }
    }

}
