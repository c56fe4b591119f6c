/*
 * Turns the library's result callback into a DSL: the onResult and onCancel setters store lambdas,
 * and the overrides invoke them only if set.
 */
package com.evtenor.lamp_control.picture

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

open class _OnResultListener : OnResultCallbackListener<LocalMedia> {

    private var _onResult: ((result: ArrayList<LocalMedia>) -> Unit)? = null
    /**
     * Calling a setter again replaces the earlier handler, so only the last one runs.
     */
    fun onResult(listener: (result: ArrayList<LocalMedia>) -> Unit) {
        _onResult = listener
    }

    private var _onCancel: (() -> Unit)? = null
    fun onCancel(listener: () -> Unit) {
        _onCancel = listener
    }

    override fun onResult(result: ArrayList<LocalMedia>) {
        _onResult?.invoke(result)
    }

    override fun onCancel() {
        _onCancel?.invoke()
    }

}
