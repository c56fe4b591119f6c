/*
 * Turns AppBarLayout offset updates into expanded, collapsed and idle transitions. Every offset
 * goes to the raw offset handler. The state handlers fire only when the classified state differs
 * from the one stored in mCurrentState, so repeated offsets within one state produce a single
 * call.
 */
package com.zenmevel.common.listener

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * 功能描述: AppBarLayout的状态变化监听
 */
open class OnStateChangedListener : AppBarLayout.OnOffsetChangedListener {

    // 监听开始变化回调
    private var _onOffsetChanged: ((AppBarLayout?, Int) -> Unit)? = null
    fun onOffsetChanged(listener: (AppBarLayout?, Int) -> Unit) {
        this._onOffsetChanged = listener
    }

    // 展开的回调
    private var _onExpanded: ((AppBarLayout?, Int) -> Unit)? = null
    fun onExpanded(listener: (AppBarLayout?, Int) -> Unit) {
        this._onExpanded = listener
    }

    // 折叠的回调
    private var _onCollapsed: ((AppBarLayout?, Int) -> Unit)? = null
    fun onCollapsed(listener: (AppBarLayout?, Int) -> Unit) {
        this._onCollapsed = listener
    }

    // 空闲状态的回调
    private var _onIdle: ((AppBarLayout?, Int) -> Unit)? = null
    fun onIdle(listener: (AppBarLayout?, Int) -> Unit) {
        this._onIdle = listener
    }

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so a first offset between the limits fires no idle callback, while a first
     * offset of 0 fires onExpanded.
     */
    private var mCurrentState: State = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        _onOffsetChanged?.invoke(appBarLayout, verticalOffset)
        when {
            verticalOffset == 0 -> {
                if (mCurrentState != State.EXPANDED) {
                    _onExpanded?.invoke(appBarLayout, verticalOffset)
                }
                mCurrentState = State.EXPANDED
            }
            // abs handles the negative offsets AppBarLayout reports. With totalScrollRange 300, an
            // offset of -300 counts as collapsed and -150 as idle.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> {
                if (mCurrentState != State.COLLAPSED) {
                    _onCollapsed?.invoke(appBarLayout, verticalOffset)
                }
                mCurrentState = State.COLLAPSED
            }
            else -> {
                if (mCurrentState != State.IDLE) {
                    _onIdle?.invoke(appBarLayout, verticalOffset)
                }
                mCurrentState = State.IDLE
            }
        }
    }

}
