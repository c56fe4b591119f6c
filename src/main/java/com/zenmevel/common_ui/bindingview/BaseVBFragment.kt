/*
 * Base fragment that inflates its ViewBinding from the subclass's generic type and implements the
 * view-event observer for loading dialogs and closing the screen. onCreateView creates the
 * binding. onViewCreated then sets up ViewModel events, registers the page ViewModel and any extra
 * ViewModels as lifecycle observers, and calls initData last. onDestroyView clears the binding.
 * The loading methods show a dialog and can schedule an automatic dismissal that dismissLoading
 * cancels.
 */
package com.zenmevel.common_ui.bindingview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zenmevel.common.event.BaseViewEvent
import com.zenmevel.common.event.IBaseViewEventObserver
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common_ui.utils.cancelLoadingDialog
import com.zenmevel.common_ui.utils.showLoadingDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 功能:  BaseVBFragment
 * 说明:  Fragment 基类，使用 ViewBinding 的基类
 */
abstract class BaseVBFragment<VB : ViewBinding> : Fragment(), IBaseViewEventObserver,
    RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Non-null only between onCreateView and onDestroyView; subclasses must not read it outside
     * that window.
     */
    var mBinding: VB? = null
        protected set

    /**
     * Holds the latest timed auto-dismiss job from showLoading so dismissLoading can cancel it.
     */
    private var loadingJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The VB type is resolved through this fragment as lifecycleOwner; the fragment's own
        // layoutInflater is used instead of the inflater parameter.
        mBinding = ViewBindingExt.inflateWithGeneric(lifecycleOwner, layoutInflater)
        return mBinding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // 设置ViewModel事件观察者
        initViewModelEvent()
        // 将页面 ViewModel 注册为生命周期观察者
        getViewModel()?.let {
            // The cast throws ClassCastException if the ViewModel does not implement
            // LifecycleObserver.
            lifecycle.addObserver(it as LifecycleObserver)
        }
        // 如果有部分 ViewModel 数据需要单独监听非页面数据请传递 ViewModelList
        getViewModelList().let { list ->
            if (list.isNotEmpty()) {
                for (value in list) {
                    lifecycle.addObserver(value as LifecycleObserver)
                }
            }
        }
        // Runs after every observer is registered, so data loading can rely on the ViewModels
        // already following the lifecycle.
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on, for example in the back stack.
        mBinding = null
    }

    /**
     * Empty defaults let a subclass override only the listener it actually registers.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {}

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    protected abstract fun initData()

    /**
     * 数据加载回调
     * @param index 页码索引
     * @param isLoading 加载标识
     */
    protected open fun getData(
        index: Int = 0,
        isLoading: Boolean = false
    ) {

    }

    override fun showLoading(
        message: String,
        duration: Long,
        cancelable: Boolean,
        onFinish: (() -> Unit)
    ) {
        // An empty message keeps the dialog's default hint; otherwise the message is shown.
        if (message.isEmpty()) requireContext().showLoadingDialog(
            cancelable = cancelable,
            onDismiss = { onFinish() }
        ) else requireContext().showLoadingDialog(
            hint = message,
            cancelable = cancelable,
            onDismiss = onFinish
        )
        // A duration of zero or less leaves the dialog open until dismissLoading; 1500 closes it
        // after 1.5 seconds, unless lifecycleScope is cancelled first.
        if (duration > 0) loadingJob = lifecycleScope.launch {
            delay(duration)
            requireContext().cancelLoadingDialog()
        }
    }

    override fun showLoading(
        messageId: Int,
        duration: Long,
        cancelable: Boolean,
        onFinish: (() -> Unit)
    ) {
        requireContext().showLoadingDialog(
            hintRes = messageId,
            cancelable = cancelable,
            onDismiss = onFinish
        )
        if (duration > 0) loadingJob = lifecycleScope.launch {
            delay(duration)
            requireContext().cancelLoadingDialog()
        }
    }

    override fun dismissLoading() {
        // The pending timed close is cancelled first so it cannot fire later against another
        // dialog.
        loadingJob?.cancel()
        requireContext().cancelLoadingDialog()
    }

    override val iContext: Context get() = requireContext()

    override val lifecycleOwner: LifecycleOwner get() = this

    override fun finishView() {
        // Pops activities of the hosting activity's class from the stack, not just this fragment.
        ActivityStack.screenManager.popActivities(requireActivity()::class.java)
    }
}
