/*
 * Runs a caller-supplied suspend action repeatedly in one coroutine, waiting intervalMillis after
 * each run, and reports its lifecycle through a StateFlow. configure supplies the interval and
 * action, which the loop reads afresh on every round, and start launches that loop under the mutex
 * so a second call while it is active does nothing. pause and resume only flip a flag the loop
 * checks, so the loop keeps ticking while paused. cancel stops the job, and dispose also cancels
 * the whole scope.
 */
package com.zenmevel.common.manager

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 周期任务管理器。
 *
 * 用于配置和管理一个可暂停、可恢复、可中断、可设置间隔的周期性任务。
 * 任务按照指定的间隔执行一个挂起函数。
 */
class CyclicTaskManager {
    // 内部协程作用域，用于控制任务的生命周期
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    // 保存任务要执行的挂起操作
    private var action: (suspend () -> Unit)? = null

    // 当前的任务 Job
    private var job: Job? = null

    // 任务的执行间隔 (默认 1 秒)
    private var intervalMillis: Long = 1000L

    // 任务的状态流（Idle, Running, Paused, Error）
    private val _taskState = MutableStateFlow<TaskState>(TaskState.Idle)
    /**
     * Read-only view of _taskState, so only this class changes the state.
     */
    val taskState: StateFlow<TaskState> = _taskState

    // 是否暂停标志位
    private var isPaused = false

    // 保护状态修改的互斥锁
    private val mutex = Mutex()

    /**
     * 配置任务参数。
     *
     * @param intervalMillis 每次任务执行后的等待时间，单位毫秒，必须大于 0。
     * @param action 要执行的任务逻辑，为一个挂起函数。
     */
    fun configure(intervalMillis: Long, action: suspend () -> Unit) {
        // Zero or negative values throw IllegalArgumentException before any field is changed.
        require(intervalMillis > 0) { "Interval must be greater than 0." }
        this.intervalMillis = intervalMillis
        this.action = action
    }

    /**
     * 设置任务的执行间隔。
     * 注意：若当前任务正在执行，新间隔将在下一轮生效。
     *
     * @param intervalMillis 新的间隔时间（毫秒）
     */
    suspend fun setInterval(intervalMillis: Long) {
        require(intervalMillis > 0) { "Interval must be greater than 0." }
        mutex.withLock {
            this.intervalMillis = intervalMillis
        }
    }

    /**
     * 获取当前的执行间隔时间。
     *
     * @return 当前的任务间隔（毫秒）
     */
    suspend fun getInterval(): Long = mutex.withLock { intervalMillis }

    /**
     * 启动周期任务。
     * 如果已经启动，则不会重复执行。
     */
    suspend fun start() {
        mutex.withLock {
            // A job that finished, failed or was cancelled is no longer active, so start then
            // launches a fresh loop.
            if (job?.isActive == true) return

            // The SupervisorJob keeps a failing loop from cancelling the scope, so start can
            // launch again later.
            job = scope.launch {
                _taskState.value = TaskState.Running
                isPaused = false

                // 任务或等待过程中抛出的异常会结束循环
                try {
                    while (isActive) {
                        if (!isPaused) {
                            // With no action configured, the loop only waits.
                            action?.invoke()
                        }
                        // intervalMillis is read on each pass, so after setInterval changes 1000
                        // to 500 during an action, the next wait is 500 ms.
                        delay(intervalMillis)
                    }
                } catch (e: Exception) {
                    // Cancellation surfaces here from delay or the action and is not reported as
                    // an error.
                    if (e !is CancellationException) {
                        // Any other exception ends the loop, so isRunning turns false.
                        _taskState.value = TaskState.Error(e)
                        return@launch
                    }
                }

                // 如果协程未被异常取消，则认为任务正常结束
                if (isActive) {
                    _taskState.value = TaskState.Idle
                }
            }
        }
    }

    /**
     * 暂停任务（不立即中断当前任务执行，下一次将不再执行）。
     */
    fun pause() {
        // An action already running is allowed to finish.
        isPaused = true
        _taskState.value = TaskState.Paused
    }

    /**
     * 恢复任务，继续定时执行。
     */
    fun resume() {
        isPaused = false
        _taskState.value = TaskState.Running
    }

    /**
     * 取消并中断当前任务。
     */
    fun cancel() {
        // State becomes Idle at once, without waiting for the job to finish.
        job?.cancel()
        job = null
        isPaused = false
        _taskState.value = TaskState.Idle
    }

    /**
     * 当前任务是否正在运行中（包括暂停状态）。
     *
     * @return 是否正在运行
     */
    val isRunning: Boolean
        get() = job?.isActive == true

    /**
     * 任务是否已暂停。
     *
     * @return 若任务已暂停，则返回 true；否则返回 false。
     */
    fun isPaused(): Boolean = isRunning && isPaused

    /**
     * 销毁整个任务管理器，取消所有协程资源。
     * 建议在 ViewModel 或生命周期结束时调用。
     */
    fun dispose() {
        cancel()
        // cancel runs first so the state flow ends as Idle.
        scope.cancel("CyclicTaskManager disposed.")
    }

    /**
     * 任务执行状态定义：
     * - Idle：未启动或已完成
     * - Running：正在执行
     * - Paused：被暂停
     * - Error：执行过程中发生异常
     */
    sealed class TaskState {
        object Idle : TaskState()
        object Running : TaskState()
        object Paused : TaskState()
        /**
         * Holds the exception that ended the loop.
         */
        data class Error(val exception: Exception) : TaskState()
    }
}
