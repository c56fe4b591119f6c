/*
 * Declares the UI actions a view model can request, with each message given as text or as a string
 * resource id.
 */
package com.zenmevel.common.event

import androidx.annotation.StringRes

interface IBaseViewEvent {

    /**
     * A call to showLoading with no arguments resolves to this text overload, because the resource
     * overload requires messageId.
     */
    fun showLoading(message: String = "",
                    duration: Long = 0,
                    cancelable: Boolean = true,
                    onFinish: () -> Unit = {})

    fun showLoading(@StringRes messageId: Int,
                    duration: Long = 0,
                    cancelable: Boolean = true,
                    onFinish: () -> Unit = {})
    fun dismissLoading()

    fun showToast(message: String)
    fun showToast(@StringRes messageId: Int)
    fun showLongToast(message: String)
    fun showLongToast(@StringRes messageId: Int)

    fun finishView()

}
