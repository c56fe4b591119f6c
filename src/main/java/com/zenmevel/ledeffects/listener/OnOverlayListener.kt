/*
 * Holds a click and a long-click callback, each taking an Overlay and an Int index; the
 * one-argument overloads register them, and the two-argument overloads forward to them.
 */
package com.zenmevel.ledeffects.listener

import com.zenmevel.ledeffects.model.Overlay

open class OnOverlayListener {

    private var _onClick: ((Overlay, Int) -> Unit)? = null
    /**
     * Registering again replaces the earlier callback, and a notify made before any registration
     * is skipped.
     */
    private var _onLongClick: ((Overlay, Int) -> Unit)? = null

    /**
     * 监听蒙层点击
     */
    fun onClick(value: ((Overlay, Int) -> Unit)) {
        _onClick = value
    }

    /**
     * 监听蒙层长按
     */
    fun onLongClick(value: ((Overlay, Int) -> Unit)) {
        _onLongClick = value
    }

    /**
     * 通知蒙层点击
     */
    fun onClick(overlay: Overlay, index: Int) {
        _onClick?.invoke(overlay, index)
    }

    /**
     * 通知蒙层长按
     */
    fun onLongClick(overlay: Overlay, index: Int) {
        _onLongClick?.invoke(overlay, index)
    }

}
