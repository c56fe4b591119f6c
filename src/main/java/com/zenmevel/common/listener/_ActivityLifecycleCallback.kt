/*
 * Turns Application.ActivityLifecycleCallbacks into lambda-style hooks. Each setter stores one
 * optional lambda and replaces any earlier one. Each framework override forwards to its lambda and
 * does nothing when none is set. On top of the per-activity events, it counts started activities
 * to report when the app as a whole enters the foreground or the background.
 */
package com.zenmevel.common.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle

class _ActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    private var _onActivityCreated: ((Activity, Bundle?) -> Unit)? = null
    private var _onActivityStarted: ((Activity) -> Unit)? = null
    private var _onActivityResumed: ((Activity) -> Unit)? = null
    private var _onActivityPaused: ((Activity) -> Unit)? = null
    private var _onActivityStopped: ((Activity) -> Unit)? = null
    private var _onActivitySaveInstanceState: ((Activity, Bundle) -> Unit)? = null
    private var _onActivityDestroyed: ((Activity) -> Unit)? = null

    private var _onBackground: (() -> Unit)? = null
    private var _onForeground: (() -> Unit)? = null

    fun onActivityCreated(listener: (Activity, Bundle?) -> Unit) {
        _onActivityCreated = listener
    }

    fun onActivityStarted(listener: (Activity) -> Unit) {
        _onActivityStarted = listener
    }

    fun onActivityResumed(listener: (Activity) -> Unit) {
        _onActivityResumed = listener
    }

    fun onActivityPaused(listener: (Activity) -> Unit) {
        _onActivityPaused = listener
    }

    fun onActivityStopped(listener: (Activity) -> Unit) {
        _onActivityStopped = listener
    }

    fun onActivitySaveInstanceState(listener: (Activity, Bundle) -> Unit) {
        _onActivitySaveInstanceState = listener
    }

    fun onActivityDestroyed(listener: (Activity) -> Unit) {
        _onActivityDestroyed = listener
    }

    fun onForeground(listener: () -> Unit) {
        _onForeground = listener
    }

    fun onBackground(listener: () -> Unit) {
        _onBackground = listener
    }

    /**
     * Number of activities currently between onActivityStarted and onActivityStopped, shared by
     * those two overrides to detect app-level transitions.
     */
    private var activityStartCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        _onActivityCreated?.invoke(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        _onActivityStarted?.invoke(activity)
        // 无论activity有多少，只要第一个activity回到了前台
        // 就认为是app回到了前台
        if (++activityStartCount == 1) {
            // The pre-increment reaches 1 only when going from no started activities to one. For
            // example, A starts (0→1, foreground fires), then B starts (1→2, nothing fires).
            _onForeground?.invoke()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        _onActivityResumed?.invoke(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        _onActivityPaused?.invoke(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        _onActivityStopped?.invoke(activity)
        // 无论activity有多少，只要最后一个activity离开了前台
        // 就认为是app进入了后台
        if (--activityStartCount == 0) {
            // Android starts the incoming activity before it stops the outgoing one, so moving
            // from A to B goes 1→2→1 and never reaches 0. Background therefore fires only when the
            // last started activity stops.
            _onBackground?.invoke()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        _onActivitySaveInstanceState?.invoke(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        _onActivityDestroyed?.invoke(activity)
    }

}
