/*
 * Runs a suspend action over each element of a list, one at a time, on a background coroutine and
 * publishes progress through a state flow. start holds a mutex while it resets the shared index
 * and pause flag and launches the loop. pause, resume and cancel change those same fields
 * directly, and the loop checks the pause flag every 100 ms. dispose cancels the job and then the
 * scope, so no later start can run its loop.
 */
package com.zenmevel.common.manager

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 可暂停和恢复的列表任务管理器后台处理一个列表操作，支持暂停、恢复、取消、进度查询和状态监听
 */
class ListTaskManager<T> {

    // 用于后台处理列表操作的 CoroutineScope
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    // 当前待处理的列表
    private var targetList: List<T>? = null

    // 当前正在处理的协程任务
    private var processingJob: Job? = null

    // 当前处理到的索引
    internal var currentIndex = 0

    // 是否处于暂停状态
    private var isPaused = false

    // StateFlow 状态管理 (仅内部可变)
    internal val _state = MutableStateFlow<ListProcessState>(ListProcessState.Idle)

    // 外部可见的状态流
    val state: StateFlow<ListProcessState> = _state

    // 互斥锁，确保启动操作的原子性
    private val mutex = Mutex()


    /**
     * 开始处理列表操作
     * @param list 要处理的列表
     * @param action 针对列表中每个元素执行的挂起操作
     */
    suspend fun start(
        list: List<T>,
        action: suspend (element: T, index: Int) -> Unit
    ) {
        mutex.withLock {
            // 防止重复启动
            if (processingJob?.isActive == true) {
                // A second start while a job is active returns without touching the list, index or
                // state, so its list and action are dropped.
                return
            }
            
            targetList = list
            currentIndex = 0
            isPaused = false

            processingJob = scope.launch {
                _state.value = ListProcessState.Running(0, list.size)

                // 循环遍历列表
                while (currentIndex < list.size && isActive) {
                    // While paused, the next element is not started. An action already running
                    // finishes first, and the state published after it is Paused rather than
                    // Running.
                    if (!isPaused) {
                        try {
                            // 执行操作
                            action(list[currentIndex], currentIndex)
                            // If cancel ran during the action, this throws CancellationException.
                            // The index then stays put and no Running state overwrites the Idle
                            // set by cancel.
                            ensureActive()
                            currentIndex++
                            
                            _state.value = if (isPaused) ListProcessState.Paused(currentIndex, list.size)
                            else ListProcessState.Running(currentIndex, list.size)
                        } catch (e: Exception) {
                            // 只有非协程取消异常才设置 Error 状态
                            if (e !is CancellationException) {
                                // The index stays on the failing element and the loop stops. For
                                // example, a failure on the third of five elements gives Error(e,
                                // 2).
                                _state.value = ListProcessState.Error(e, currentIndex)
                            }
                            break
                        }
                    } else {
                        // 暂停状态下，使用短暂的暂停以避免繁忙循环
                        delay(100)
                    }
                }
                
                // 检查是否完成
                if (currentIndex >= list.size) {
                    // An empty list also ends here, going straight from Running(0, 0) to
                    // Completed.
                    _state.value = ListProcessState.Completed
                }
            }
        }
    }


    // --- 控制方法 ---

    fun pause() {
        isPaused = true
        // If this is called before start, the total is 0.
        _state.value = ListProcessState.Paused(currentIndex, targetList?.size ?: 0)
    }

    fun resume() {
        isPaused = false
        _state.value = ListProcessState.Running(currentIndex, targetList?.size ?: 0)
    }

    fun cancel() {
        // Clearing the pause flag here means a later start does not begin paused.
        processingJob?.cancel()
        processingJob = null
        isPaused = false
        _state.value = ListProcessState.Idle
    }


    // --- 状态查询方法 ---

    /** 辅助方法：检查任务是否正在运行 */
    fun isRunning(): Boolean = (processingJob?.isActive ?: false)

    /** 辅助方法：检查任务是否处于暂停状态 */
    fun isPaused(): Boolean = isRunning() && isPaused

    /** 获取当前的处理进度百分比 (0 到 100) */
    fun getProgressPercentage(): Int {
        // Integer division rounds down: 2 of 3 elements done gives 200 / 3 = 66.
        return if (checkTarget() && targetList!!.isNotEmpty() && currentIndex > 0) {
            ((currentIndex * 100) / targetList!!.size).coerceIn(0, 100)
        } else 0
    }


    // --- 资源清理方法 ---
    
    /** 释放所有资源 */
    fun dispose() {
        cancel()
        // After this the scope launches no new work, so the manager cannot be reused.
        scope.cancel("ListTaskManager disposed.") // 取消协程作用域
    }


    // --- 私有辅助方法 ---
    
    private fun checkTarget(): Boolean = targetList != null


    /**
     * Running and Paused carry the number of finished elements and the list size.
     */
    sealed class ListProcessState {
        object Idle : ListProcessState()                        // 初始或被取消状态
        data class Running(val current: Int, val total: Int) : ListProcessState() // 正在处理中
        data class Paused(val current: Int, val total: Int) : ListProcessState()  // 已暂停
        object Completed : ListProcessState()                   // 处理完成
        data class Error(val exception: Exception, val failedIndex: Int) : ListProcessState() // 处理出错
    }

}
