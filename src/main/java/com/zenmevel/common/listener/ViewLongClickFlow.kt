/*
 * Emits Unit for each long click while collected, and removes the listener when collection ends.
 */
package com.zenmevel.common.listener

import android.view.View

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * 功能描述: View 长按回调 Flow
 */
@JvmOverloads
fun View.longClickFlow(handled: () -> Boolean = { true }): Flow<Unit> = callbackFlow {
    setOnLongClickListener {
        if (!isClosedForSend) {
            try {
                // The press counts as consumed only if handled() is true and the event was queued.
                // When handled() returns false, nothing is sent.
                handled() && trySend(Unit).isSuccess
            } catch (e: Exception) {
                close(e)
                false
            }
        } else {
            false
        }
    }
    awaitClose { setOnLongClickListener(null) }
}
