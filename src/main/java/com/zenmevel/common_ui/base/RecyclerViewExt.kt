/*
 * Helpers for paged lists in a RecyclerView. loadLinear and loadGrid turn off change animations,
 * set a layout manager or let the caller set one, and add a scroll listener. The listener pauses
 * Glide requests during a fling and resumes them when idle or dragging. It also passes on scroll
 * deltas and calls onLoad when a downward scroll brings the last visible item within threshold of
 * the end. With a SwipeRefreshLayout, touches are swallowed while it refreshes, and a pull calls
 * onRefresh.
 */
package com.zenmevel.common_ui.base

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.listener.addScrollListener
import com.zenmevel.theme.R

/**
 * 分页相关
 */
fun <T> MutableList<T>.addItems(items: List<T>? = null): Boolean? {
    // Gives null, not false, for null or empty input, so callers can tell "nothing given" apart
    // from the result of addAll.
    return if (items.isNullOrEmpty()) null else addAll(items)
}

/**
 * A null collection counts as size 0.
 */
fun <T> Collection<T>?.count(): Int {
    return this?.size ?: 0
}

fun SwipeRefreshLayout.refresh(init: SwipeRefreshLayout.() -> Unit) {
    setColorSchemeColors(context.getColorEx(R.color.colorAccent))
    // The lambda runs with the layout as receiver on each pull. Calling refresh again replaces the
    // earlier listener.
    setOnRefreshListener { init() }
}

/**
 * recyclerView线性分布默认扩展
 */
fun RecyclerView.loadLinear(
        refresh: SwipeRefreshLayout? = null, // 下拉刷新布局
        onRefresh: () -> Unit = { }, // 下拉刷新回调
        onScroll: (dx: Int, dy: Int) -> Unit = { _, _ -> }, // 滑动回调
        onLoad: (() -> Unit)? = null, // 上拉加载回调
        threshold: Int = 1 // 触发加载更多剩余项数阈值
) {
    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

    // Any layout manager set earlier is replaced, and the scroll handler below casts to
    // LinearLayoutManager.
    layoutManager = LinearLayoutManager(context)

    addScrollListener {
        onScrollStateChanged { _, newState ->
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> { // 停止滑动，开启加载
                    Glide.with(context.applicationContext).resumeRequests()
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> { // 手指拖动，开启加载
                    Glide.with(context.applicationContext).resumeRequests()
                }
                // Image loads stay paused only while the list flings, and the next idle or drag
                // state resumes them.
                RecyclerView.SCROLL_STATE_SETTLING -> { // 惯性滑动，暂停加载
                    Glide.with(context.applicationContext).pauseRequests()
                }
            }
        }
        onScrolled { _, dx, dy ->
            // 滑动回调
            onScroll(dx, dy)

            // 上拉加载更多
            if (onLoad != null) {
                val totalItemCount = layoutManager!!.itemCount
                val visibleLastItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Example: with 20 items and threshold 1, onLoad fires once the last visible
                // position reaches 19 and dy is positive. It can fire again on every later
                // scrolled event while that still holds.
                if (visibleLastItem >= totalItemCount - threshold && dy > 0)
                    onLoad()
            }
        }
    }

    // While refresh.isRefreshing is true, the touch listener returns true and consumes touches, so
    // the list can't be scrolled during a refresh.
    if (refresh != null) {
        // 是否禁止触摸
        setOnTouchListener { _, _ -> refresh.isRefreshing }
        // 下拉刷新
        refresh.refresh { onRefresh() }
    }
}

/**
 * recyclerView矩阵分布默认扩展
 */
fun RecyclerView.loadGrid(
        refresh: SwipeRefreshLayout? = null, // 下拉刷新布局
        onRefresh: () -> Unit = { }, // 下拉刷新回调
        onScroll: (dx: Int, dy: Int) -> Unit = { _, _ -> }, // 滑动回调
        onLoad: (() -> Unit)? = null, // 上拉加载回调
        threshold: Int = 1, // 触发加载更多剩余项数阈值
        init: RecyclerView.() -> Unit = { } // 自定义布局
) {
    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

    // init runs before the listener is added. It has to set a GridLayoutManager, because the
    // scroll handler casts to that type, and the default init sets none.
    init()

    addScrollListener {
        onScrollStateChanged { _, newState ->
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> { // 停止滑动，开启加载
                    Glide.with(context.applicationContext).resumeRequests()
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> { // 手指拖动，开启加载
                    Glide.with(context.applicationContext).resumeRequests()
                }
                RecyclerView.SCROLL_STATE_SETTLING -> { // 惯性滑动，暂停加载
                    Glide.with(context.applicationContext).pauseRequests()
                }
            }
        }
        onScrolled { _, dx, dy ->
            // 滑动回调
            onScroll(dx, dy)

            // 上拉加载更多
            if (onLoad != null) {
                // A null layout manager counts as 0 items here.
                val totalItemCount = layoutManager?.itemCount ?: 0
                val visibleLastItem = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                if (visibleLastItem >= totalItemCount - threshold && dy > 0)
                    onLoad()
            }
        }
    }

    if (refresh != null) {
        // As in loadLinear, touches are consumed during a refresh, and a pull calls onRefresh.
        setOnTouchListener { _, _ -> refresh.isRefreshing }
        refresh.refresh { onRefresh() }
    }
}
