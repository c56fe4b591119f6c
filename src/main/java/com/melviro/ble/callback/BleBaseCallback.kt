package com.melviro.ble.callback

import com.melviro.ble.BleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Each callback class stores the blocks given to its onX functions; BleManager calls them on the
 * main thread. A block left unset is skipped.
 */
open class BleBaseCallback {

    /**
     * Runs block on the main thread in BleManager's scope, for suspending work inside a callback.
     */
    fun launchInMainThread(block: suspend CoroutineScope.() -> Unit): Job =
        BleManager.get().mainScope.launch(block = block)
}
