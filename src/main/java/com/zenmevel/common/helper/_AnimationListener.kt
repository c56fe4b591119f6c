/*
 * Adapts Animation.AnimationListener to Kotlin lambdas: callers register a handler per event
 * through the setter methods, and each overridden callback passes the animation to its stored
 * handler or does nothing when none was set. A handler must be registered before the animation
 * reaches that event, and setting one again replaces the earlier handler.
 */
package com.zenmevel.common.helper

import android.view.animation.Animation

/**
 * 动画监听帮助类
 */
open class _AnimationListener : Animation.AnimationListener {

    /**
     * Each of these stays null until its setter runs, and holds only one handler per event.
     */
    private var _onAnimationRepeat: ((animation: Animation) -> Unit)? = null
    private var _onAnimationEnd: ((animation: Animation) -> Unit)? = null
    private var _onAnimationStart: ((animation: Animation) -> Unit)? = null

    /**
     * 这里监听动画重复
     *
     * @param listener 监听
     */
    fun onAnimationRepeat(listener: ((animation: Animation) -> Unit)) {
        _onAnimationRepeat = listener
    }

    /**
     * 这里监听动画结束
     *
     * @param listener 监听
     */
    fun onAnimationEnd(listener: ((animation: Animation) -> Unit)) {
        _onAnimationEnd = listener
    }

    /**
     * 这里监听动画开始
     *
     * @param listener 监听
     */
    fun onAnimationStart(listener: ((animation: Animation) -> Unit)) {
        _onAnimationStart = listener
    }

    /**
     * 动画重复调用方法
     *
     * @param animation Animation
     */
    override fun onAnimationRepeat(animation: Animation) {
        _onAnimationRepeat?.invoke(animation)
    }

    /**
     * 动画结束调用方法
     *
     * @param animation Animation
     */
    override fun onAnimationEnd(animation: Animation) {
        _onAnimationEnd?.invoke(animation)
    }

    /**
     * 动画开始调用方法
     *
     * @param animation Animation
     */
    override fun onAnimationStart(animation: Animation) {
        _onAnimationStart?.invoke(animation)
    }

}
