/*
 * Wraps a suspend action in a plain function that limits how often it runs in a scope. Debounce
 * runs only the last call after a quiet interval, and throttle drops calls that arrive within the
 * interval of the last accepted one. Each returned function keeps its own captured state.
 */
package com.zenmevel.common.extend

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun <T> debounce(
    scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    interval: Long = 500L,
    action: suspend CoroutineScope.(T) -> Unit = {}
): (T) -> Unit {
    var job: Job? = null

    return inner@{ params: T ->
        // 如果计时没有结束就重新开始计时
        job?.cancel()
        // With a 500 ms interval, calls at 0, 200 and 400 ms cancel each other, and the action
        // runs once at about 900 ms with the third argument.
        job = scope.launch {
            delay(interval)
            action(params)
        }
    }
}

fun <T> throttle(
    scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    interval: Long = 1000L,
    action: suspend CoroutineScope.(T) -> Unit = {}
): (T) -> Unit {
    var lastExecutionTime = 0L // 上次执行时间
    return inner@{ params: T ->
        val currentTime = System.currentTimeMillis()

        // 检查是否超过时间间隔
        if (currentTime - lastExecutionTime >= interval) {
            scope.launch {
                lastExecutionTime = currentTime
                action(params)
            }
        }
    }
}
