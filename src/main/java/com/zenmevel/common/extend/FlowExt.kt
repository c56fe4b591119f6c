/*
 * Two Flow helpers: one collects a SharedFlow only while a lifecycle owner is at least in a given
 * state, and the other emits remaining milliseconds from a duration down toward zero, passing each
 * value through a callback on Dispatchers.Default.
 */
package com.zenmevel.common.extend

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * 订阅Flow
 *
 * @param owner 订阅者
 * @param minActiveState 最小活跃状态
 * @param action 订阅的回调
 */
fun <T> SharedFlow<T>.launchRepeatCollect(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend CoroutineScope.(T) -> Unit,
): Job = owner.lifecycleScope.launch {
    // The block is cancelled when the owner falls below minActiveState and restarted when it
    // returns, so collection begins again each time.
    owner.repeatOnLifecycle(minActiveState) {
        collect {
            action(it)
        }
    }
}

/**
 * 倒计时
 *
 * @param duration 持续的时长(ms)
 * @param interval 步长(ms)
 * @param onCountdown 倒计时的回调
 */
fun <T> countdown(
    duration: Long,
    interval: Long,
    onCountdown: suspend (Long) -> T,
): Flow<T> = flow {
    // For duration 3000 and interval 1000, this yields 2000, 1000, 0; each arrives one interval
    // later, after the undelayed 3000 from onStart. A duration shorter than interval gives an
    // empty range, and an interval of 0 makes step throw.
    for (i in (duration - interval downTo 0L) step interval) {
        emit(i)
    }
}
    .onEach { delay(interval) }//每次发送数据的时间间隔
    .onStart { emit(duration) }//一开始从duration开始发射
    .map { onCountdown(it) }
    .flowOn(Dispatchers.Default)
