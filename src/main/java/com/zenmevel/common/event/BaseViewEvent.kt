/*
 * Turns each IBaseViewEvent call into one BaseEvent set on a single LiveData that a view observes;
 * the loading calls forward only the message.
 */
package com.zenmevel.common.event

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewEvent : ViewModel(), DefaultLifecycleObserver, IBaseViewEvent {

    /**
     * Holds only the latest event, so an observer that attaches later receives the last one again,
     * and inactive observers see only the final event of a burst.
     */
    private val _actionEvent = MutableLiveData<BaseEvent>()
    val baseActionEvent: LiveData<BaseEvent> = _actionEvent

    override fun showLoading(
        message: String,
        duration: Long,
        cancelable: Boolean,
        onFinish: () -> Unit
    ) {
        // LiveData.value may only be set on the main thread, so every method here must be called
        // from it.
        _actionEvent.value = BaseEvent.Loading(message)
    }

    override fun showLoading(
        messageId: Int,
        duration: Long,
        cancelable: Boolean,
        onFinish: () -> Unit
    ) {
        _actionEvent.value = BaseEvent.LoadingRes(messageId)
    }

    override fun dismissLoading() {
        _actionEvent.value = BaseEvent.Dismiss
    }

    override fun showToast(message: String) {
        _actionEvent.value = BaseEvent.Toast(message)
    }

    override fun showToast(messageId: Int) {
        _actionEvent.value = BaseEvent.ToastRes(messageId)
    }

    override fun showLongToast(message: String) {
        _actionEvent.value = BaseEvent.ToastLong(message)
    }

    override fun showLongToast(messageId: Int) {
        _actionEvent.value = BaseEvent.ToastLongRes(messageId)
    }

    override fun finishView() {
        _actionEvent.value = BaseEvent.Finish
    }

}
