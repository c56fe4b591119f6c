package com.zenmevel.common.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object FlowEventBus {
    /**
     * One flow per key, each with no replay and a buffer of one event (so tryPost can hand an event
     * to collectors); an event posted while nothing collects that key is dropped.
     */
    private val bus = ConcurrentHashMap<String, MutableSharedFlow<out Any>>()

    // Returns the shared flow registered for the key, creating it on first use
    @PublishedApi
    internal fun <T: Any> with(key: String): MutableSharedFlow<T> {
        if (!bus.containsKey(key)) {
            bus[key] = MutableSharedFlow<T>(extraBufferCapacity = 1)
        }
        // Unchecked cast: every caller of a key must use the same T, or collectors fail on the
        // cast.
        return bus[key] as MutableSharedFlow<T>
    }

    fun <T: Any> getFlow(action: String): SharedFlow<T> {
        return with(action)
    }

    suspend inline fun <reified T: Any> post(action: String, data: T) {
        with<T>(action).emit(data)
    }

    inline fun <reified T: Any> tryPost(action: String, data: T): Boolean {
        return with<T>(action).tryEmit(data)
    }

    suspend inline fun <reified T: Any> subscribe(lifecycle: Lifecycle, action: String, crossinline block: (T) -> Unit) {
        // Suspends until the lifecycle is destroyed, so launch it in its own coroutine.
        lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            with<T>(action).collect { data: T ->
                block(data)
            }
        }
    }

    @Deprecated("需要注意取消，避免内存泄漏")
    inline suspend fun <reified T: Any> subscribe(action: String, crossinline block: (T) -> Unit) {
        with<T>(action).collect { data: T->
            block(data)
        }
    }

}
