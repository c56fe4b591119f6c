/*
 * Helpers for running work on the Android main looper: one posts a suspend block without waiting,
 * the other runs a Boolean block there and makes the calling thread wait for its result.
 */
package com.zenmevel.socket.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking

/**
 * 主线程堵塞
 */
fun mainThread(block: suspend () -> Unit) {
    // runBlocking keeps the main thread busy until the suspend block finishes, so long suspensions
    // stall the UI.
    Handler(Looper.getMainLooper()).post { runBlocking { block() } }
}

/**
 * 如果是主线程 直接执行
 * 否则等待执行结果
 */
fun runOnMainThreadSafely(block: () -> Boolean): Boolean {
    val mainLooper = Looper.getMainLooper()
    
    // 如果已经在主线程，直接执行
    val currentLooper = Looper.myLooper()
    // On the main thread the block runs inline, because posting to the main looper and then
    // waiting on it from the same thread would never finish.
    if (currentLooper == mainLooper) {
        return try {
            block()
        } catch (ex: Exception) {
            Log.e("UDP", "主线程回调异常", ex)
            false
        }
    }
    
    // 需要切换到主线程，使用 CountDownLatch 等待结果
    val result = AtomicBoolean(true) // 默认返回 true
    // The latch makes the caller wait until the posted block ends; an exception in the block or an
    // interrupted wait both return false.
    val latch = CountDownLatch(1)
    
    Handler(mainLooper).post {
        try {
            result.set(block())
        } catch (ex: Exception) {
            Log.e("UDP", "主线程回调异常", ex)
            result.set(false)
        } finally {
            latch.countDown()
        }
    }
    
    try {
        latch.await() // 阻塞等待主线程任务完成
        return result.get()
    } catch (ex: InterruptedException) {
        Log.e("UDP", "后台线程等待被中断", ex)
        return false
    }
}
