/*
 * Loads a project package from the Intent's data URI and lists each scene it contains with its
 * frame count. Reading and decrypting go through ProjectViewModel inside lifecycleScope, and only
 * the rows and the whole decrypted JSON are kept. The save button sends that same JSON back to the
 * ViewModel, so saving works only after a load has filled the list. Clicks are throttled, and the
 * button is disabled once a save succeeds.
 */
package com.evtenor.lamp_control.ui.wifi

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectCopyBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.viewmodel.w2.ProjectViewModel
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 方案包拷贝的接收端页面：
 * 1、读取并解密方案包文件，展示方案包里的各个方案；
 * 2、将整个方案包保存到方案库中；
 *
 * 方案包是将方案包裹在 scenes 里，多个方案以键值对的形式存在，
 * 其中键表示方案名，值表示方案的内容；
 *
 */
class ProjectCopyActivity : BaseVBActivity<ActivityProjectCopyBinding>(R.layout.activity_project_copy) {

    /**
     * Holds the rows shown in the list, and saving is refused while it is empty.
     */
    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()

    /**
     * Holds the whole decrypted package, so saving stores every scene and not only the displayed
     * names, and it stays empty until handleIntent decrypts.
     */
    private var mJsonData = ""

    /**
     * ViewModelProvider scoped to this activity returns the same instance on every call, so
     * loading and saving share one ViewModel.
     */
    override fun getViewModel(): ProjectViewModel =
        ViewModelProvider(this)[ProjectViewModel::class.java]

    override fun initData() {
        initTitle(getString(R.string.wifi_project_copy))
        initLayout()

        // Runs after initLayout because it fills the adapter that initLayout attaches.
        handleIntent(intent)
    }

    override fun initListener() {
        // throttleFirst passes the first click and drops the rest for 1000 ms, so a double tap
        // starts only one save.
        mBinding.prjSave.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            if (mProxy.list.isEmpty()) {
                showToast(R.string.wifi_project_copy_empty)
            } else {
                lifecycleScope.launch {
                    try {
                        getViewModel().saveProject(iContext, mJsonData)
                        // Disabled only after saveProject returns without throwing, so a failed
                        // save leaves the button available for a retry.
                        mBinding.prjSave.isEnabled = false
                        showLongToast(R.string.wifi_project_copy_done)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast(R.string.wifi_project_copy_empty)
                    }
                }
            }
        }, { it.printStackTrace() })
    }

    private fun initLayout() {
        mBinding.listLayout.swipeRefresh.isEnabled = false
        mBinding.listLayout.recycleList.loadLinear()
        mBinding.listLayout.recycleList.addItemDecoration(SpaceTBDecoration())
        mProxy.adapter = SlimAdapter.creator().apply {
            // The index is zero-based, so the first row is shown with the prefix 1、.
            register<ProjectItem>(R.layout.item_project_save) { jector, bean, index ->
                jector.text(R.id.save_title, "${index + 1}、${bean.name}")
                jector.text(R.id.save_frame, bean.frame.toString())
            }
        }.attachTo(mBinding.listLayout.recycleList)
    }

    private fun handleIntent(intent: Intent) {
        val uri = intent.data
        if (uri == null) {
            showToast(R.string.wifi_project_copy_failed)
        } else {
            lifecycleScope.launch {
                showLoading()
                try {
                    // Cleared first so that mProxy.list is empty if any later step throws, which
                    // blocks saving.
                    mProxy.clear()
                    val model = getViewModel()
                    val bytes = model.readProject(iContext, uri)
                    mJsonData = model.decryptProject(bytes)

                    // getJSONObject throws when scenes is missing or not an object, which ends in
                    // the failure toast.
                    val scenes = JSONObject(mJsonData).getJSONObject("scenes")
                    val keys = scenes.keys()
                    while(keys.hasNext()) {
                        val key = keys.next()
                        // A value that is not an object becomes an empty object, so a scene like
                        // "a": 5 is listed with 0 frames instead of failing.
                        val item = scenes.optJSONObject(key) ?: JSONObject()
                        val frame = item.optInt("frames")
                        mProxy.add(ProjectItem(key, frame = frame))
                    }
                    mProxy.attachData()
                } catch (e: Exception) {
                    e.printStackTrace()
                    showToast(R.string.wifi_project_copy_failed)
                } finally {
                    // Closes the loading indicator on both success and failure.
                    dismissLoading()
                }
            }
        }
    }

}
