/*
 * Base fragment that inflates a data-binding layout, finds its ViewModel class by reflection, and
 * connects both to the view-event contract of IBaseViewEventObserver. onCreateView builds the
 * binding and ViewModel; onViewCreated then registers lifecycle observers and calls the subclass's
 * initData, so mViewModel must be set before that point. The loading methods share loadingJob so
 * that a timed auto-dismiss can be cancelled.
 */
package com.zenmevel.common_ui.bindingdata

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.king.logx.LogX
import com.zenmevel.common.event.BaseViewEvent
import com.zenmevel.common.event.IBaseViewEventObserver
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common_ui.utils.cancelLoadingDialog
import com.zenmevel.common_ui.utils.showLoadingDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VB : ViewDataBinding, VM : BaseViewEvent>(
    @LayoutRes private val contentLayoutId: Int
) :
    Fragment(contentLayoutId), IBaseViewEventObserver,
    RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Timer from the last showLoading call with a positive duration; dismissLoading cancels it.
     */
    private var loadingJob: Job? = null

    /**
     * Nullable because it only lives between onCreateView and onDestroyView.
     */
    protected var mBinding: VB? = null
    protected lateinit var mViewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, contentLayoutId, container, false)
        // The concrete fragment must extend BaseFragment directly with real type arguments, or
        // this cast fails.
        val type = javaClass.genericSuperclass as ParameterizedType
        // The second type argument of the subclass is the ViewModel class
        (type.actualTypeArguments.getOrNull(1) as? Class<*>)?.let {
            val viewModelClass = it
            mViewModel =
                ViewModelProvider(this).get(viewModelClass as Class<out BaseViewEvent>) as VM
        } ?: let {
            // mViewModel then stays uninitialized, and the first read of it in onViewCreated
            // throws.
            LogX.e("could not find VM class for $type")
        }
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Event wiring runs before the observers are added and before initData, so subclass data
        // loading sees a ready ViewModel.
        initViewModelEvent()
        lifecycle.addObserver(viewModel)
        viewModelList?.takeIf { it.isNotEmpty() }?.forEach {
            lifecycle.addObserver(it)
        }
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view hierarchy, because the fragment can outlive its view.
        mBinding = null
    }

    override fun getViewModel(): VM {
        return mViewModel
    }

    override fun showLoading(
        message: String,
        duration: Long,
        cancelable: Boolean,
        onFinish: () -> Unit
    ) {
        // An empty message leaves showLoadingDialog's default text in place.
        if (message.isEmpty()) {
            showLoadingDialog(requireContext(), cancelable = cancelable, onFinish = onFinish)
        } else {
            showLoadingDialog(requireContext(), message, cancelable, onFinish)
        }
        // For example, a duration of 3000 closes the dialog after three seconds, unless
        // dismissLoading runs first; zero or less keeps it open.
        if (duration > 0) loadingJob = lifecycleScope.launch {
            delay(duration)
            cancelLoadingDialog(requireContext())
        }
    }

    override fun showLoading(
        @StringRes messageId: Int,
        duration: Long,
        cancelable: Boolean,
        onFinish: () -> Unit
    ) {
        showLoadingDialog(requireContext(), messageId, cancelable, onFinish)
        if (duration > 0) loadingJob = lifecycleScope.launch {
            delay(duration)
            cancelLoadingDialog(requireContext())
        }
    }

    override fun dismissLoading() {
        loadingJob?.cancel()
        cancelLoadingDialog(requireContext())
    }

    override fun getIContext(): Context {
        return requireContext()
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun finishView() {
        // Pops this fragment's host activity's class from ActivityStack, not just the fragment.
        ActivityStack.getScreenManager().popActivities(requireActivity().javaClass)
    }

    /**
     * Optional hook with a no-op default.
     */
    protected open fun getData(index: Int = 0, isLoading: Boolean = false) {}

    protected abstract fun initData()

    /**
     * Empty defaults let subclasses register this fragment as a listener and override only the
     * callback they use.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

    }

}
