/*
 * Base fragment that inflates its view binding and obtains its ViewModel from the subclass's
 * generic type arguments, then registers that ViewModel and any extra observers with the fragment
 * lifecycle before calling the subclass's initData. onCreateView must run before onViewCreated,
 * because the lateinit mViewModel is only assigned there. The loading methods show a dialog
 * through the attached context and can start a coroutine that cancels it after a delay;
 * dismissLoading stops that timer and closes the dialog. The binding is released in onDestroyView,
 * while the fragment itself may stay alive.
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
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.king.logx.LogX
import com.zenmevel.common.event.BaseViewEvent
import com.zenmevel.common.event.IBaseViewEventObserver
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common_ui.bindingview.ViewBindingExt.inflateWithGeneric
import com.zenmevel.common_ui.utils.cancelLoadingDialog
import com.zenmevel.common_ui.utils.showLoadingDialog

import java.lang.reflect.ParameterizedType

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseFragment<VB : ViewBinding, VM : BaseViewEvent> : Fragment(), IBaseViewEventObserver,
        RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    var mBinding: VB? = null
        protected set
    protected lateinit var mViewModel: VM
    /**
     * Holds only the auto-dismiss timer of the most recent showLoading call.
     */
    private var loadingJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val owner = lifecycleOwner
        val inflaterView = layoutInflater
        // Passes this fragment and its own layoutInflater rather than the inflater argument.
        mBinding = inflateWithGeneric(owner, inflaterView)
        // 第二个泛型参数即 ViewModel 的类型
        val type = javaClass.genericSuperclass as ParameterizedType
        val viewVM = type.actualTypeArguments.getOrNull(1)?.let {
            @Suppress("UNCHECKED_CAST")
            it as? Class<ViewModel>
        }
        if (viewVM != null) {
            @Suppress("UNCHECKED_CAST")
            mViewModel = ViewModelProvider(this)[viewVM] as VM
        } else {
            LogX.e("could not find VM class for $type")
        }
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModelEvent()
        // The ViewModel must implement LifecycleObserver, otherwise this cast throws.
        lifecycle.addObserver(getViewModel() as LifecycleObserver)
        // 如果要在fragment中添加viewModel或者其他生命周期观察者，可把它们放在 viewModelList 中，会自动添加到lifeCycle中
        val viewModelList = getViewModelList()
        if (!viewModelList.isNullOrEmpty()) {
            for (value in viewModelList) {
                lifecycle.addObserver(value as LifecycleObserver)
            }
        }
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    override fun getViewModel(): VM = mViewModel

    override fun showLoading(message: String, duration: Long, cancelable: Boolean, onFinish: () -> Unit) {
        if (message.isEmpty()) {
            // An empty message picks the overload without a message text.
            iContext.showLoadingDialog(cancelable = cancelable) { onFinish() }
        } else {
            iContext.showLoadingDialog(message, cancelable, onFinish)
        }
        if (duration > 0) {
            // For example, a duration of 2000 cancels the dialog after 2 s unless dismissLoading
            // runs first; a duration of 0 or less leaves it open.
            loadingJob = lifecycleScope.launch {
                delay(duration)
                iContext.cancelLoadingDialog()
            }
        }
    }

    override fun showLoading(messageId: Int, duration: Long, cancelable: Boolean, onFinish: () -> Unit) {
        iContext.showLoadingDialog(messageId, cancelable, onFinish)
        if (duration > 0) {
            loadingJob = lifecycleScope.launch {
                delay(duration)
                iContext.cancelLoadingDialog()
            }
        }
    }

    override fun dismissLoading() {
        loadingJob?.cancel()
        iContext.cancelLoadingDialog()
    }

    override val iContext: Context
        get() = requireContext()
    override val lifecycleOwner: LifecycleOwner
        get() = this

    override fun finishView() {
        val context = requireActivity()
        // Passes the hosting activity's class to ActivityStack.
        ActivityStack.screenManager.popActivities(context::class.java)
    }

    protected abstract fun initData()

    /**
     * Empty by default, so only subclasses that override it load anything.
     */
    protected open fun getData(index: Int = 0, isLoading: Boolean = false) {}

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {}

}
