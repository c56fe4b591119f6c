/*
 * Connects view-model events to a screen. initViewModelEvent gathers the page's view models,
 * observeEvent subscribes to each one's baseActionEvent under lifecycleOwner, and each event is
 * passed to the loading, toast or finish handlers. The toast handlers are implemented here through
 * ToastUtil with iContext, so implementers must supply lifecycleOwner and iContext plus the
 * remaining IBaseViewEvent handlers.
 */
package com.zenmevel.common.event

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.zenmevel.common.helper.ToastUtil

interface IBaseViewEventObserver : IBaseViewEvent {

    /**
     * 获取当前页面的ViewModel事件实现
     */
    fun getViewModel(): BaseViewEvent? = null

    /**
     * 获取多个ViewModel事件实现
     */
    fun getViewModelList(): List<BaseViewEvent> = listOf()

    val lifecycleOwner : LifecycleOwner

    /**
     * 获取当前页面的Context
     */
    val iContext: Context

    /**
     * 初始化页面ViewModel事件的监听
     */
    fun initViewModelEvent() {
        // The single view model is added first, then the list; a view model returned by both is
        // observed twice, so each of its events is handled twice.
        val events = mutableListOf<BaseViewEvent>()
        getViewModel()?.let { events.add(it) }
        if (getViewModelList().isNotEmpty()) {
            events.addAll(getViewModelList())
        }
        // With no view models, nothing is subscribed.
        if (events.isNotEmpty()) {
            observeEvent(events)
        }
    }

    /**
     * 监听页面ViewModel事件的实现
     */
    fun observeEvent(viewModelList: List<BaseViewEvent>) {
        viewModelList.forEach {
            // Each subscription is registered against lifecycleOwner, so that owner must already
            // be available when this runs.
            it.baseActionEvent.observe(lifecycleOwner) { event ->
                when (event) {
                    is BaseEvent.Loading -> showLoading(event.message)
                    is BaseEvent.LoadingRes -> showLoading(event.messageId)
                    is BaseEvent.Dismiss -> dismissLoading()

                    is BaseEvent.Toast -> showToast(event.message)
                    is BaseEvent.ToastLong -> showLongToast(event.message)

                    is BaseEvent.ToastRes -> showToast(event.messageId)
                    is BaseEvent.ToastLongRes -> showLongToast(event.messageId)

                    is BaseEvent.Finish -> finishView()
                }
            }
        }
    }

    override fun showToast(message: String) {
        ToastUtil.shortToast(iContext, message)
    }

    override fun showToast(messageId: Int) {
        ToastUtil.shortToast(iContext, messageId)
    }

    override fun showLongToast(message: String) {
        ToastUtil.longToast(iContext, message)
    }

    override fun showLongToast(messageId: Int) {
        ToastUtil.longToast(iContext, messageId)
    }

}
