/*
 * Tracks phone call state through one shared instance. When it is built, it picks a
 * TelephonyCallback on Android 12 and later, or a legacy PhoneStateListener below that. It turns
 * system call states into CallState values for callbacks the caller supplies. Callers must use the
 * registerListener overload that matches the platform, and unRegisterListener detaches whichever
 * listener exists. Both inner listeners read the scope and callback fields that registration sets.
 * They also remember the previous state, so OFFHOOK can be reported as an outgoing call (from
 * IDLE) or an answered incoming call (from RINGING).
 */
package com.zenmevel.common.manager

import android.content.Context
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import com.king.logx.LogX
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Construction is private, so the lazily created, synchronized instance is the only object.
 */
class PhoneStateManager private constructor() {
    companion object {
        /**
         * 获取单例对象
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PhoneStateManager()
        }
    }

    val TAG_LOG = "PhoneStateManager"

    /**
     * 电话状态管理器
     */
    private var mTelephonyManager: TelephonyManager? = null

    init {
        // ContextManager must already hold an app context before instance is first read. A null
        // context makes the safe call yield null, and the cast to non-null TelephonyManager then
        // throws.
        mTelephonyManager = ContextManager.instance.appContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * 监听电话状态回调
     */
    private var mPhoneStateListener: PhoneStateListener? = null
    /**
     * After the init block below, exactly one of these two fields is non-null, chosen by SDK
     * level.
     */
    private var mTelephonyCallback: TelephonyCallback? = null

    /**
     * Initializers and init blocks run in textual order. This block must stay below the two field
     * declarations, or their null initializers would overwrite the listener created here.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mTelephonyCallback = InnerTelephonyCallback()
        } else {
            mPhoneStateListener = InnerPhoneState()
        }
    }

    /**
     * 主动注册电话状态监听器
     */
    fun registerListener(
        scope: CoroutineScope? = null,
        onIdle: (CallState, String?) -> Unit = { _, _ ->},
        onRinging: (CallState, String?) -> Unit = { _, _ ->},
        onOffhook: (CallState, String?) -> Unit = { _, _ ->}
    ) {
        // Each registration overwrites the shared fields, so a second call replaces the earlier
        // scope and callbacks.
        mCoroutineScope = scope
        _onIdle = onIdle
        _onRinging = onRinging
        _onOffhook = onOffhook

        // On Android 12 and later, mPhoneStateListener is null, so this overload stores the
        // callbacks but attaches nothing.
        mPhoneStateListener?.let {
            mTelephonyManager?.listen(it, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    /**
     * 主动注册电话状态监听器
     * ps：仅在 Android 12 及以上生效
     */
    fun registerListener(
        context: Context,
        scope: CoroutineScope? = null,
        onIdle: (CallState, String?) -> Unit = { _, _ ->},
        onRinging: (CallState, String?) -> Unit = { _, _ ->},
        onOffhook: (CallState, String?) -> Unit = { _, _ ->}
    ) {
        mCoroutineScope = scope
        _onIdle = onIdle
        _onRinging = onRinging
        _onOffhook = onOffhook

        // Below Android 12, mTelephonyCallback is null and nothing is attached. The context's main
        // executor delivers the events on the main thread.
        mTelephonyCallback?.let {
            mTelephonyManager?.registerTelephonyCallback(context.mainExecutor, it)
        }
    }

    /**
     * 主动取消注册电话状态监听器
     */
    fun unRegisterListener() {
        // Clearing the handlers means a delayed dispatch that resumes after this point finds null
        // callbacks and invokes nothing.
        mCoroutineScope = null
        _onIdle = null
        _onRinging = null
        _onOffhook = null

        // Uses the same SDK test as construction, so it detaches exactly the listener that was
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mTelephonyCallback?.let {
                mTelephonyManager?.unregisterTelephonyCallback(it)
            }
        } else {
            mPhoneStateListener?.let {
                // LISTEN_NONE stops all events for this listener.
                mTelephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE)
            }
        }
    }

    /**
     * 响应管理器内部反馈结果information
     */
    private var _onIdle: ((CallState, String?) -> Unit)? = null
    /**
     * Set by registerListener, read on every state change by both inner listeners, and null after
     * unregistering.
     */
    private var _onRinging: ((CallState, String?) -> Unit)? = null
    private var _onOffhook: ((CallState, String?) -> Unit)? = null

    /**
     * 协程
     */
    private var mCoroutineJob: Job? = null
    /**
     * When null, events are handled at once instead of through a delayed coroutine.
     */
    private var mCoroutineScope: CoroutineScope? = null

    @Suppress("DEPRECATION")
    inner class InnerPhoneState : PhoneStateListener() {
        /**
         * Starts at IDLE. OFFHOOK that arrives while this is already OFFHOOK matches neither inner
         * branch, so no callback fires.
         */
        private var phoneState = TelephonyManager.CALL_STATE_IDLE

        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // For example, RINGING arrives at 0 ms and launches a job, then OFFHOOK arrives at 50
            // ms while that job is active. Only RINGING is reported, at about 100 ms, on the Main
            // dispatcher.
            mCoroutineScope?.let { scope ->
                if (mCoroutineJob?.isActive == true) return

                mCoroutineJob = scope.launch {
                    delay(100)
                    withContext(Dispatchers.Main) {
                        when (state) {
                            TelephonyManager.CALL_STATE_IDLE -> {
                                LogX.i(TAG_LOG, "来电空闲--->state=$state--->number=$phoneNumber")
                                // The remembered state is updated only when the delayed job
                                // actually runs, not when the event arrives.
                                phoneState = state
                                _onIdle?.invoke(CallState.IDLE, phoneNumber)
                            }

                            TelephonyManager.CALL_STATE_RINGING -> {
                                LogX.i(TAG_LOG, "来电响铃--->state=$state--->number=$phoneNumber")
                                phoneState = state
                                _onRinging?.invoke(CallState.RINGING, phoneNumber)
                            }

                            TelephonyManager.CALL_STATE_OFFHOOK -> {
                                // The previous state decides the meaning. IDLE to OFFHOOK gives
                                // DIALING_OUT, and RINGING to OFFHOOK gives DIALING_IN.
                                when (phoneState) {
                                    TelephonyManager.CALL_STATE_IDLE -> {
                                        LogX.i(TAG_LOG, "呼叫电话--->state=$state--->number=$phoneNumber")
                                        phoneState = state
                                        _onOffhook?.invoke(CallState.DIALING_OUT, phoneNumber)
                                    }

                                    TelephonyManager.CALL_STATE_RINGING -> {
                                        LogX.i(TAG_LOG, "来电接听--->state=$state--->number=$phoneNumber")
                                        phoneState = state
                                        _onOffhook?.invoke(CallState.DIALING_IN, phoneNumber)
                                    }
                                }
                            }
                        }
                    }
                }
                // Returning here keeps the synchronous path below from also dispatching the same
                // event.
                return
            }

            // With no scope, dispatch happens synchronously on whatever thread the system delivers
            // the event.
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    LogX.i(TAG_LOG, "来电空闲--->state=$state--->number=$phoneNumber")
                    phoneState = state
                    _onIdle?.invoke(CallState.IDLE, phoneNumber)
                }

                TelephonyManager.CALL_STATE_RINGING -> {
                    LogX.i(TAG_LOG, "来电响铃--->state=$state--->number=$phoneNumber")
                    phoneState = state
                    _onRinging?.invoke(CallState.RINGING, phoneNumber)
                }

                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    when (phoneState) {
                        TelephonyManager.CALL_STATE_IDLE -> {
                            LogX.i(TAG_LOG, "呼叫电话--->state=$state--->number=$phoneNumber")
                            phoneState = state
                            _onOffhook?.invoke(CallState.DIALING_OUT, phoneNumber)
                        }

                        TelephonyManager.CALL_STATE_RINGING -> {
                            LogX.i(TAG_LOG, "来电接听--->state=$state--->number=$phoneNumber")
                            phoneState = state
                            _onOffhook?.invoke(CallState.DIALING_IN, phoneNumber)
                        }
                    }
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    inner class InnerTelephonyCallback : TelephonyCallback(), TelephonyCallback.CallStateListener {
        private var phoneState = TelephonyManager.CALL_STATE_IDLE

        override fun onCallStateChanged(state: Int) {
            // Same rules as the legacy listener: delayed dispatch on Main, and changes dropped
            // while the previous job is still active.
            mCoroutineScope?.let { scope ->
                if (mCoroutineJob?.isActive == true) return

                mCoroutineJob = scope.launch {
                    delay(100)
                    withContext(Dispatchers.Main) {
                        when (state) {
                            TelephonyManager.CALL_STATE_IDLE -> {
                                LogX.i(TAG_LOG, "来电空闲--->state=$state")
                                phoneState = state
                                _onIdle?.invoke(CallState.IDLE, "未知号码")
                            }

                            TelephonyManager.CALL_STATE_RINGING -> {
                                LogX.i(TAG_LOG, "来电响铃--->state=$state")
                                phoneState = state
                                _onRinging?.invoke(CallState.RINGING, "未知号码")
                            }

                            TelephonyManager.CALL_STATE_OFFHOOK -> {
                                // Only OFFHOOK consults the remembered state. IDLE and RINGING are
                                // reported regardless of what came before.
                                when (phoneState) {
                                    TelephonyManager.CALL_STATE_IDLE -> {
                                        LogX.i(TAG_LOG, "呼叫电话--->state=$state")
                                        phoneState = state
                                        _onOffhook?.invoke(CallState.DIALING_OUT, "未知号码")
                                    }

                                    TelephonyManager.CALL_STATE_RINGING -> {
                                        LogX.i(TAG_LOG, "来电接听--->state=$state")
                                        phoneState = state
                                        _onOffhook?.invoke(CallState.DIALING_IN, "未知号码")
                                    }
                                }
                            }
                        }
                    }
                }
                return
            }

            // With no scope, handlers run directly on the main executor passed at registration.
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    LogX.i(TAG_LOG, "来电空闲--->state=$state")
                    phoneState = state
                    _onIdle?.invoke(CallState.IDLE, "未知号码")
                }

                TelephonyManager.CALL_STATE_RINGING -> {
                    LogX.i(TAG_LOG, "来电响铃--->state=$state")
                    phoneState = state
                    _onRinging?.invoke(CallState.RINGING, "未知号码")
                }

                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    // Starting from IDLE, the sequence RINGING then OFFHOOK then IDLE reports
                    // RINGING, DIALING_IN, IDLE. Starting from IDLE, OFFHOOK then IDLE reports
                    // DIALING_OUT, IDLE.
                    when (phoneState) {
                        TelephonyManager.CALL_STATE_IDLE -> {
                            LogX.i(TAG_LOG, "呼叫电话--->state=$state")
                            phoneState = state
                            _onOffhook?.invoke(CallState.DIALING_OUT, "未知号码")
                        }

                        TelephonyManager.CALL_STATE_RINGING -> {
                            LogX.i(TAG_LOG, "来电接听--->state=$state")
                            phoneState = state
                            _onOffhook?.invoke(CallState.DIALING_IN, "未知号码")
                        }
                    }
                }
            }
        }
    }
}
