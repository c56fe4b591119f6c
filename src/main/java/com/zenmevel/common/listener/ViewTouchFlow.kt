package com.zenmevel.common.listener

import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * View.touches()
 */
@JvmOverloads
fun View.touchFlow(
    handled: (MotionEvent) -> Boolean = { true }
): Flow<MotionEvent> = callbackFlow {
    // 1. Create listener and send values to the channel as View.OnTouchListener.onTouch()
    //    is called.
    val listener = View.OnTouchListener { _, event ->
        try {
            if (handled(event)) {
                // The result of trySend decides whether the touch is consumed. If the channel is
                // full or closed, this returns false and the view handles the touch itself.
                trySend(event).isSuccess
            } else {
                false
            }
        } catch (e: Exception) {
            // Closing with the exception ends the flow with that error, and awaitClose then
            // removes the listener.
            close(e)
            false
        }
    }
    // 2. Set the listener
    setOnTouchListener(listener)
    // 3. Remove the listener when the channel is closed
    awaitClose { setOnTouchListener(null) }
}
