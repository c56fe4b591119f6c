/*
 * Adapts ServiceConnection to optional Kotlin lambdas. Callers store handlers through the two
 * setter methods, and the framework's connect and disconnect callbacks log a message and forward
 * to whichever handler is set.
 */
package com.zenmevel.common.listener

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

/**
 * 功能描述: ServiceConnection回调
 */
open class ConnectionListener : ServiceConnection {

    /**
     * onServiceConnected回调
     */
    private var _onServiceConnected: ((ComponentName?, IBinder?) -> Unit)? = null
    fun onServiceConnected(listener: (ComponentName?, IBinder?) -> Unit) {
        // Calling again replaces the earlier handler, because only one is kept.
        this._onServiceConnected = listener
    }

    /**
     * onServiceDisconnected 回调
     */
    private var _onServiceDisconnected: ((ComponentName?) -> Unit)? = null
    fun onServiceDisconnected(listener: (ComponentName?) -> Unit) {
        this._onServiceDisconnected = listener
    }

    // 绑定成功
    override fun onServiceConnected(name: ComponentName, iBinder: IBinder) {
        Log.i("ServiceConnection", "绑定服务成功！")
        // With no handler registered, the event is only logged.
        _onServiceConnected?.invoke(name, iBinder)
    }

    // 服务断开
    override fun onServiceDisconnected(name: ComponentName) {
        Log.i("ServiceConnection", "解绑服务成功！")
        _onServiceDisconnected?.invoke(name)
    }

}
