/*
 * Glide ImageView target that lets callers attach one lambda each for load start, load failure and
 * resource delivery. Each override first runs the DrawableImageViewTarget behaviour, so the view
 * is updated, and then calls the matching lambda with the Drawable as its receiver. Setting a
 * listener again replaces the previous one.
 */
package com.zenmevel.common_ui.glideext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget

/**
 * 封装基于 [DrawableImageViewTarget] 的回调接口
 */
open class _DrawableImageViewTarget(view: ImageView) : DrawableImageViewTarget(view) {

    /**
     * Null until a listener is set; while a slot is null, its event runs no callback.
     */
    private var _onLoadStarted: (Drawable?.() -> Unit)? = null
    private var _onLoadFailed: (Drawable?.() -> Unit)? = null
    private var _setResource: (Drawable?.() -> Unit)? = null

    fun onLoadStarted(listener: Drawable?.() -> Unit) {
        _onLoadStarted = listener
    }

    fun onLoadFailed(listener: Drawable?.() -> Unit) {
        _onLoadFailed = listener
    }

    fun setResource(listener: Drawable?.() -> Unit) {
        _setResource = listener
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        _onLoadStarted?.invoke(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        _onLoadFailed?.invoke(errorDrawable)
    }

    /**
     * The receiver of this listener may be null, so a setResource listener has to handle that
     * case.
     */
    override fun setResource(resource: Drawable?) {
        super.setResource(resource)
        _setResource?.invoke(resource)
    }

}
