/*
 * Reports changes in network type from connectivity broadcasts to a listener, and skips repeats by
 * remembering the last type seen.
 */
package com.zenmevel.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.zenmevel.common.helper.getNetworkType

/**
 * @Describe：网络广播接收器
 */
class NetworkReceiver : BroadcastReceiver {

    /**
     * Starts null, so the first type read always reaches the listener, and later broadcasts that
     * repeat the stored type are dropped.
     */
    private var cache: String? = null
    private var _onNetworkChange: (networkType: String) -> Unit = {}

    /**
     * With this constructor the listener is an empty lambda, so changes are only cached.
     */
    constructor() : super()

    constructor(listener: (networkType: String) -> Unit) : this() {
        _onNetworkChange = listener
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            val networkType = context.getNetworkType()
            if (cache != networkType) {
                cache = networkType
                _onNetworkChange.invoke(networkType)
            }
        }
    }

}
