/*
 * Adapts OkGo's upload listener to Kotlin lambdas: the setter functions store one optional
 * callback per upload event, and the overridden UploadListener methods forward each event to its
 * callback or ignore it when unset. Setting a callback again replaces the old one.
 */
package com.ixretor

import com.lzy.okgo.model.Progress
import com.lzy.okserver.upload.UploadListener

/**
 * 上传监听
 */
open class _UploadListener<T>(tag: Any) : UploadListener<T>(tag) {

    private var _onStart: ((Progress) -> Unit)? = null
    private var _onProgress: ((Progress) -> Unit)? = null
    private var _onError: ((Progress) -> Unit)? = null
    private var _onRemove: ((Progress) -> Unit)? = null
    private var _onFinish: ((T?, Progress) -> Unit)? = null

    fun onStart(listener: (Progress) -> Unit) {
        _onStart = listener
    }

    fun onProgress(listener: (Progress) -> Unit) {
        _onProgress = listener
    }

    fun onError(listener: (Progress) -> Unit) {
        _onError = listener
    }

    fun onRemove(listener: (Progress) -> Unit) {
        _onRemove = listener
    }

    fun onFinish(listener: (T?, Progress) -> Unit) {
        _onFinish = listener
    }

    override fun onStart(progress: Progress) {
        _onStart?.invoke(progress)
    }

    override fun onProgress(progress: Progress) {
        _onProgress?.invoke(progress)
    }

    override fun onError(progress: Progress) {
        _onError?.invoke(progress)
    }

    override fun onRemove(progress: Progress) {
        _onRemove?.invoke(progress)
    }

    /**
     * The result may be null, so it is passed through as T? together with the final progress.
     */
    override fun onFinish(t: T?, progress: Progress) {
        _onFinish?.invoke(t, progress)
    }
}
