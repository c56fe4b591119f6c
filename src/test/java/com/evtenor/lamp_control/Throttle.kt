/*
 * Replaces RxJava's computation scheduler with a wrapper that records each scheduled task in a
 * shared set until it runs or is cancelled. A test thread can then poll that set for pending
 * timers.
 */
package com.evtenor.lamp_control

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The screens' taps go through RxBinding's throttleFirst: a button takes its next tap only once
 * the timer of its window has run on the computation scheduler, in real time, and on a loaded
 * machine that thread may run late. [install] (before the screens open) has the scheduler keep
 * the timers it is given; [pass] waits until those set so far have run, however late.
 */
object Throttle {
    private val timers = ConcurrentHashMap.newKeySet<Any>()

    fun install() = RxJavaPlugins.setComputationSchedulerHandler { Kept(it) }

    /** Lets the windows of the taps made so far pass: a tap on the same button counts again. */
    fun pass() {
        // A snapshot: only timers pending now are waited for, not ones scheduled during the wait.
        val set = timers.toList()
        while (set.any { it in timers }) Thread.sleep(5)
    }

    private class Kept(private val scheduler: Scheduler) : Scheduler() {
        override fun createWorker(): Worker = object : Worker() {
            private val worker = scheduler.createWorker()
            // This worker's own timers, so dispose can drop them; its cancelled tasks never reach
            // the finally that would remove them.
            private val mine = ConcurrentHashMap.newKeySet<Any>()

            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
                val timer = Any()
                mine += timer
                timers += timer
                // finally removes the timer even when the task throws, so pass never waits on it
                // forever.
                val task = worker.schedule({ try { run.run() } finally { timers -= timer; mine -= timer } }, delay, unit)
                return Disposable.fromAction { timers -= timer; mine -= timer; task.dispose() }
            }

            override fun dispose() {
                timers.removeAll(mine)
                worker.dispose()
            }

            override fun isDisposed() = worker.isDisposed
        }
    }
}
