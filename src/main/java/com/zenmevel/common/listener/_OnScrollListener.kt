/*
 * Turns RecyclerView.OnScrollListener into lambda-style hooks. Each setter stores one optional
 * lambda and replaces any earlier one. The overrides forward the RecyclerView's arguments
 * unchanged and skip unset lambdas.
 */
package com.zenmevel.common.listener

import androidx.recyclerview.widget.RecyclerView

open class _OnScrollListener : RecyclerView.OnScrollListener() {

    private var _onScrolled: ((RecyclerView, Int, Int) -> Unit)? = null
    private var _onScrollStateChanged: ((RecyclerView, Int) -> Unit)? = null

    fun onScrollStateChanged(listener: (RecyclerView, Int) -> Unit) {
        _onScrollStateChanged = listener
    }

    fun onScrolled(listener: (RecyclerView, Int, Int) -> Unit) {
        _onScrolled = listener
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        _onScrollStateChanged?.invoke(recyclerView, newState)
    }

    /**
     * dx and dy are the pixel deltas of this scroll. Both are 0 when the call comes from a layout
     * pass that changed the visible range.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        _onScrolled?.invoke(recyclerView, dx, dy)
    }

}
