/*
 * Base fragment for data-bound screens. It inflates a ViewDataBinding from the layout id it is
 * given, then on view creation calls initViewModelEvent, registers any view models as lifecycle
 * observers and calls initData, in that order. The binding is held only between onCreateView and
 * onDestroyView. Loading dialogs go through the common_ui helpers, with an optional coroutine
 * timer that closes them automatically.
 */
package com.zenmevel.common_ui.bindingdata

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zenmevel.common.event.BaseViewEvent
import com.zenmevel.common.event.IBaseViewEventObserver
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common_ui.utils.cancelLoadingDialog
import com.zenmevel.common_ui.utils.showLoadingDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseVBFragment<VB : ViewDataBinding>(@LayoutRes private val contentLayoutId: Int) :
    Fragment(contentLayoutId), IBaseViewEventObserver,
    RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Null before onCreateView and after onDestroyView, so subclasses must not use it outside that
     * window.
     */
    protected var mBinding: VB? = null
    private var loadingJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, contentLayoutId, container, false)
        return mBinding?.root
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModelEvent()
        // Each view model must implement LifecycleObserver, or this cast throws
        // ClassCastException.
        getViewModel()?.let { lifecycle.addObserver(it as LifecycleObserver) }
        getViewModelList()?.let {
            for (item in it) lifecycle.addObserver(item as LifecycleObserver)
        }
        // Runs last, so subclasses see a bound view with view models already observing the
        // lifecycle.
        initData()
    }

    protected abstract fun initData()
    protected open fun getData(index: Int = 0, isLoading: Boolean = false) {}

    /**
     * Empty defaults let subclasses register this fragment as a listener and override only the
     * callback they need.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {}
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding keeps the old view tree from
        // being held.
        mBinding = null
    }

    override fun showLoading(
        message: String,
        duration: Long,
        cancelable: Boolean,
        onFinish: () -> Unit
    ) {
        // Without a message, the dialog text is left to showLoadingDialog's default.
        if (message.isNotEmpty()) {
            requireContext().showLoadingDialog(message, cancelable, onFinish)
        } else {
            requireContext().showLoadingDialog(cancelable = cancelable) { onFinish() }
        }
        // Only a positive duration starts a timer: 1500 closes the dialog after 1.5 s. With zero
        // or less, it stays open until dismissLoading runs or the user cancels it.
        if (duration > 0) loadingJob = lifecycleScope.launch {
            delay(duration)
            requireContext().cancelLoadingDialog()
        }
    }

    override fun showLoading(messageId: Int, duration: Long, cancelable: Boolean, onFinish: () -> Unit) {
        requireContext().showLoadingDialog(messageId, cancelable, onFinish)
        if (duration > 0) loadingJob = lifecycleScope.launch {
            delay(duration)
            requireContext().cancelLoadingDialog()
        }
    }

    override fun dismissLoading() {
        // Stops a pending timer from firing later on an already closed dialog.
        loadingJob?.cancel()
        requireContext().cancelLoadingDialog()
    }

    override val iContext: Context
        get() = requireContext()
    override val lifecycleOwner: LifecycleOwner
        get() = this
    override fun finishView() {
        // Pops activities matching the host activity's class.
        ActivityStack.screenManager.popActivities(this.requireActivity().javaClass)
    }

}
