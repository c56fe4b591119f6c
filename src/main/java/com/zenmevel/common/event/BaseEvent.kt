/*
 * Defines the closed set of UI commands a view model can emit, with each message given either as
 * literal text or as a resource id.
 */
package com.zenmevel.common.event

sealed class  BaseEvent {
    data object Dismiss : BaseEvent()
    data object Finish : BaseEvent()
    data class Loading(val message: String = "") : BaseEvent()
    data class LoadingRes(val messageId: Int = 0) : BaseEvent()
    data class Toast(val message: String = "") : BaseEvent()
    data class ToastLong(val message: String = "") : BaseEvent()
    data class ToastRes(val messageId: Int = 0) : BaseEvent()
    data class ToastLongRes(val messageId: Int = 0) : BaseEvent()
}
