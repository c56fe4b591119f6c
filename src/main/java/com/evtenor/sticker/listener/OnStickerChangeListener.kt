/*
 * Stores one optional callback per sticker event: the lambda-taking overloads set it, and the
 * same-named Sticker-taking overloads fire it, doing nothing if none is set.
 */
package com.evtenor.sticker.listener

import com.evtenor.sticker.Sticker

open class OnStickerChangeListener {
    private var _onStickerAdd: ((Sticker) -> Unit)? = null
    private var _onStickerRemove: ((Sticker) -> Unit)? = null
    /**
     * Only the change callback accepts null, so a change can be reported with no sticker.
     */
    private var _onStickerChange: ((Sticker?) -> Unit)? = null

    fun onStickerAdd(listener: (Sticker) -> Unit) {
        _onStickerAdd = listener
    }

    fun onStickerRemove(listener: (Sticker) -> Unit) {
        _onStickerRemove = listener
    }

    fun onStickerChange(listener: (Sticker?) -> Unit) {
        _onStickerChange = listener
    }

    fun onStickerAdd(sticker: Sticker) {
        _onStickerAdd?.invoke(sticker)
    }

    fun onStickerRemove(sticker: Sticker) {
        _onStickerRemove?.invoke(sticker)
    }

    fun onStickerChange(sticker: Sticker?) {
        _onStickerChange?.invoke(sticker)
    }
}
