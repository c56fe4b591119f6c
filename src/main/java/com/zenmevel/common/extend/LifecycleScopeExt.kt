/*
 * Extensions that start coroutines tied to an Android lifecycle, either once or restarted each
 * time the lifecycle re-enters a state, with Fragment variants bound to the view lifecycle rather
 * than the fragment's own.
 */
package com.zenmevel.common.extend

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 在 lifecycleScope 中启动协程，生命周期处于 activeState 及以上时执行 block，低于该状态时取消，再次达到时重新执行。
 */
inline fun LifecycleOwner.launchRepeat(
    activeState: Lifecycle.State = Lifecycle.State.STARTED,
    noinline block: suspend CoroutineScope.() -> Unit
): Job = lifecycleScope.launch {
    // Suspends until the owner is destroyed, so cancelling the returned Job is the only way to
    // stop the restarts earlier.
    repeatOnLifecycle(activeState, block = block)
}

fun Fragment.launchWithView(block: suspend CoroutineScope.() -> Unit): Job =
    viewLifecycleOwner.lifecycleScope.launch(block = block)

fun Fragment.launchRepeatWithView(
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit
): Job = viewLifecycleOwner.launchRepeat(minActiveState, block)
