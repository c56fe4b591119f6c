/*
 * Emits Unit for each click while collected, and clears the click listener when collection ends.
 */
package com.zenmevel.common.listener

import android.view.View

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

fun View.clickFlow() = callbackFlow {
    setOnClickListener {
        trySend(Unit)
    }
    awaitClose {
        setOnClickListener(null)
    }
}
