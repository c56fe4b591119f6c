/*
 * Buffers arrays of T in a thread-safe FIFO and drains them on a coroutine in viewModelScope,
 * passing one item at a time to a callback and then pausing. Producers call enqueue or enqueueAll
 * from any thread, and startSyncTask starts the consumer loop. stopSyncTask, also run from
 * onCleared, ends the loop and drops any items still waiting. The pause is never shorter than 40
 * ms, whether it is set at start or through setDuration while running, and the loop reads it again
 * after every item.
 */
package com.evtenor.lamp_control.viewmodel.w2

import androidx.lifecycle.viewModelScope
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.ranges.coerceAtLeast

class QueueViewModel<T> : BaseViewModel() {

    /**
     * ConcurrentLinkedQueue lets producers offer while the consumer coroutine polls on an IO
     * thread, with no extra locking.
     */
    private val taskQueue = ConcurrentLinkedQueue<Array<T>>()

    // 默认 40 毫秒
    private var executionInterval = 40L

    val queueSize: Int get() = taskQueue.size
    val isEmpty: Boolean get() = taskQueue.isEmpty()
    val isNotEmpty: Boolean get() = taskQueue.isNotEmpty()
    /**
     * True only after startSyncTask and before stopSyncTask, while the launched job has not
     * finished or been cancelled.
     */
    val isRunning: Boolean get() = isSyncActive && currentJob?.isActive == true

    private var isSyncActive = false
    private var currentJob: Job? = null

    /**
     * 入队
     */
    fun enqueue(data: Array<T>): Boolean {
        // This queue is unbounded, so offer returns true for any array passed here.
        return taskQueue.offer(data)
    }

    /**
     * 批量入队
     */
    fun enqueueAll(dataList: List<Array<T>>) {
        dataList.forEach { taskQueue.offer(it) }
    }

    /**
     * 查看队首元素（不移除）
     */
    fun peek(): Array<T>? {
        return taskQueue.peek()
    }

    fun clear() {
        taskQueue.clear()
    }

    /**
     * 设置每次出队执行的间隔时间
     * @param interval 间隔时间（毫秒）
     */
    fun setDuration(interval: Long) {
        // Values below 40 are raised to 40: setDuration(10) gives 40, while setDuration(100) stays
        // 100.
        executionInterval = interval.coerceAtLeast(40)
    }

    /**
     * 启动同步任务
     *
     * @param onProcess 每次固定时间间隔执行的回调
     */
    fun startSyncTask(
        duration: Long,
        onProcess: suspend (data: Array<T>) -> Unit
    ) {
        isSyncActive = true
        executionInterval = duration.coerceAtLeast(40)

        currentJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive && isSyncActive) {
                val data = taskQueue.poll()
                if (data != null) {
                    // The callback is awaited before the delay, so the pause starts when it
                    // returns: a 30 ms callback with a 40 ms interval spaces items about 70 ms
                    // apart.
                    onProcess(data)
                    kotlinx.coroutines.delay(executionInterval)
                } else {
                    // An empty queue is checked again every 5 ms, so while idle a new item waits
                    // only about 5 ms to be picked up.
                    kotlinx.coroutines.delay(5)
                }
            }
        }
    }

    fun stopSyncTask() {
        isSyncActive = false
        currentJob?.cancel()
        // Items still queued are discarded, so a later startSyncTask begins with an empty queue.
        taskQueue.clear()
    }

    override fun onCleared() {
        super.onCleared()
        stopSyncTask()
    }
}
