/*
 * Calls onHide once scrolling down passes threshold pixels and onShow once scrolling back up
 * passes it, flipping controlsVisible so each fires once per change.
 */
package com.zenmevel.common_ui.utils

import androidx.recyclerview.widget.RecyclerView
import com.zenmevel.common.listener._OnScrollListener

/**
 * 列表滚动显示、隐藏扩展函数，兼容双向增减量
 */
fun RecyclerView.addOnScrollChanged(
    threshold: Int = 20,
    onShow: () -> Unit = {},
    onHide: () -> Unit = {}
) {
    addOnScrollListener(object : _OnScrollListener() {
        private var mDistance = 0
        private var controlsVisible = true

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Checks run before dy is added: with threshold 20, downward events of 15 and 15 reach
            // 30, so onHide fires on the third event.
            if (mDistance > threshold && controlsVisible) {
                controlsVisible = false
                mDistance = 0
                onHide()
            } else if (mDistance < -threshold && !controlsVisible) {
                controlsVisible = true
                mDistance = 0
                onShow()
            }

            if (controlsVisible && dy > 0 || !controlsVisible && dy < 0) {
                mDistance += dy
            }
        }
    })
}
