/*
 * Stand-in for the update check callback of AppUpdate's Kotlin DSL (update-app-kotlin 1.2.3,
 * com.vector.update_app.Callback): not served here; written from the callers' use. Each setter
 * keeps its block and returns this, so they chain; UpdateAppManager.checkNewApp calls the blocks.
 */
package com.vector.update_app

open class Callback {

    private var _onBefore: (() -> Unit)? = null
    private var _onAfter: (() -> Unit)? = null
    private var _noNewApp: ((error: String?) -> Unit)? = null
    private var _parseJson: ((json: String?) -> UpdateAppBean)? = null

    fun onBefore(block: () -> Unit): Callback {
        _onBefore = block
        return this
    }

    fun onAfter(block: () -> Unit): Callback {
        _onAfter = block
        return this
    }

    fun noNewApp(block: (error: String?) -> Unit): Callback {
        _noNewApp = block
        return this
    }

    fun parseJson(block: (json: String?) -> UpdateAppBean): Callback {
        _parseJson = block
        return this
    }

    /**
     * Before the request.
     */
    open fun onBefore() {
        _onBefore?.invoke()
    }

    /**
     * After the answer or the error, before it is looked at.
     */
    open fun onAfter() {
        _onAfter?.invoke()
    }

    /**
     * No newer version, or the check failed (error says why).
     */
    open fun noNewApp(error: String?) {
        _noNewApp?.invoke(error)
    }

    /**
     * The answer turned into the bean; null when no block is set.
     */
    open fun parseJson(json: String?): UpdateAppBean? {
        return _parseJson?.invoke(json)
    }

}
