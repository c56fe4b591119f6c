/*
 * Turns phone-state broadcasts into callbacks for idle, ringing and off-hook, and passes each one
 * a CallState and the incoming number. onReceive reads the state extra and calls the matching
 * callback if one is set. registerCallReceiver creates a receiver and lets the caller attach
 * callbacks. It then registers the receiver and keeps it in one file-level variable, which
 * unRegisterCallReceiver unregisters.
 */
package com.zenmevel.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager
import android.util.Log
import com.zenmevel.common.manager.CallState

/**
 * @Describe：电话广播接收器
 */
class IncomingCallReceiver : BroadcastReceiver() {

    private val TAG_LOG = "IncomingCallReceiver"

    /**
     * Each callback slot stays null until its setter is called, and while it is null that state is
     * only logged.
     */
    private var _onIdle: ((state: CallState, number: String?) -> Unit)? = null
    fun onIdle(listener: (state: CallState, number: String?) -> Unit) {
        _onIdle = listener
    }

    private var _onRinging: ((state: CallState, number: String?) -> Unit)? = null
    fun onRinging(listener: (state: CallState, number: String?) -> Unit) {
        _onRinging = listener
    }

    private var _onOffhook: ((state: CallState, number: String?) -> Unit)? = null
    fun onOffhook(listener: (state: CallState, number: String?) -> Unit) {
        _onOffhook = listener
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
            // A missing state becomes an empty string, which matches no branch below, so no
            // callback runs.
            val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE) ?: ""
            val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
            // Uppercasing lets a lowercase value such as "ringing" still match the
            // TelephonyManager constants.
            when (state.uppercase()) {
                TelephonyManager.EXTRA_STATE_IDLE -> {
                    Log.i(TAG_LOG, "来电空闲--->state=$state--->number=$number")
                    _onIdle?.invoke(CallState.IDLE, number)
                }
                TelephonyManager.EXTRA_STATE_RINGING -> {
                    Log.i(TAG_LOG, "来电响铃--->state=$state--->number=$number")
                    _onRinging?.invoke(CallState.RINGING, number)
                }
                TelephonyManager.EXTRA_STATE_OFFHOOK -> {
                    Log.i(TAG_LOG, "来电接听--->state=$state--->number=$number")
                    _onOffhook?.invoke(CallState.DIALING_IN, number)
                }
            }
        }
    }
}

/************************ 监听来电的扩展 **************************/

private var mIncomingCallReceiver: IncomingCallReceiver? = null

/**
 * 注册广播
 */
fun Context.registerCallReceiver(listener: (receiver: IncomingCallReceiver) -> Unit) {
    mIncomingCallReceiver = IncomingCallReceiver()
    // Callbacks are attached before registration, so the first broadcast already finds them set.
    listener.invoke(mIncomingCallReceiver!!)
    registerReceiver(mIncomingCallReceiver, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
}

/**
 * 取消广播
 */
fun Context.unRegisterCallReceiver() {
    // Unregisters only the receiver stored by the latest registerCallReceiver call.
    unregisterReceiver(mIncomingCallReceiver)
}
