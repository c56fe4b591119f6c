/*
 * Delays an action and drops it when a newer value arrives within the interval, so only the last
 * value of a burst is handled.
 */
package com.zenmevel.common.helper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 根据时间间隔防抖
 */
class DebounceHelper {

    private var debounceJob: Job? = null

    /**
     * 时间范围内变化只处理最新值
     */
    fun <T> debounce(
        value: T,
        interval: Long = 500L,
        scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
        action: suspend CoroutineScope.(T) -> Unit = {}
    ) {
        // Cancelling first keeps at most one action pending per instance, even when calls pass
        // different scopes.
        debounceJob?.cancel()
        debounceJob = scope.launch {
            delay(interval)
            action(value)
        }
    }

}
