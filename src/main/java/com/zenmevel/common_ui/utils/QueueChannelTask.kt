/*
 * Runs queued items one at a time on a coroutine: enqueue puts items into an unbounded Channel,
 * and the job from startSyncTask reads them in order, calls onProcess and then waits intervalTime.
 * Items are taken only while that job is active, so startSyncTask must come before enqueue.
 * stopSyncTask keeps pending items for the next start, while clear discards them.
 */
package com.zenmevel.common_ui.utils

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * 队列任务管理类
 *
 * 方法清单：
 *
 * 1.isActiving()               判断队列是否工作中                               bool
 *
 * 2.enqueue(task)              向队列尾部追加新任务                             null
 *
 * 3.clear()                    清空队列，立即停止队列工作                        null
 *
 * 4.setDuration()              设置队列间隔时长                                 null
 *
 * 5.startSyncTask(time,cb)     开始执行同步任务，可设间隔时长，可打开监听        null
 *
 * 6.stopSyncTask()             停止执行同步任务，结束工作                       null
 *
 */
class QueueChannelTask<T> {

    private var syncChannel: Channel<T>
    private var syncJob: Job? = null
    private var intervalTime: Long = 0

    init {
        syncChannel = Channel(Channel.UNLIMITED)
    }

    /**
     * 判断队列是否工作中
     */
    fun isActiving(): Boolean = syncJob != null && syncJob!!.isActive

    /**
     * 向队列尾部追加任务
     */
    fun enqueue(data: T) {
        if (syncJob != null && syncJob!!.isActive) {
            // An unlimited channel never runs out of room, so trySend fails only once the channel
            // is closed or cancelled; the item is then printed and lost.
            val result = syncChannel.trySend(data)
            if (result.isFailure) {
                result.exceptionOrNull()?.printStackTrace()
            }
        }
    }

    /**
     * 清空队列
     */
    fun clear() {
        stopSyncTask()
        // 创建一个新的 Channel 替换当前 Channel
        syncChannel.cancel(CancellationException("Clearing queue"))
        syncChannel = Channel(Channel.UNLIMITED)
    }

    /**
     * 设置队列间隔时间
     */
    fun setDuration(duration: Long) {
        this.intervalTime = duration
    }

    /**
     * 启动任务队列同步
     */
    fun startSyncTask(
        duration: Long, scope: CoroutineScope,
        onProcess: suspend (data: T) -> Unit
    ) {
        // Cancelling any running job first leaves one reader; items left from a stopped job go to
        // the new one.
        stopSyncTask()

        setDuration(duration)
        syncJob = scope.launch(Dispatchers.IO) {
            for (data in syncChannel) {
                ensureActive()
                // 处理失败时跳过本次间隔
                try {
                    onProcess(data)
                    delay(intervalTime)
                } catch (e: CancellationException) {
                    // Rethrowing lets stopSyncTask and clear end the loop instead of the error
                    // being printed.
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 停止任务队列同步
     */
    fun stopSyncTask() {
        syncJob?.cancel()
        syncJob = null
    }

}
