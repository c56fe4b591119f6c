/*
 * Shows five demo projects to be saved, marks the last two with a hint, and opens the save dialog
 * from the save button. initData runs initLayout before getScenes so mProxy holds the adapter when
 * rows are added. getScenes then sets the button's enabled state from the filled list. Button
 * clicks pass through an Rx stream throttled to one per second.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectSaveBinding
import com.evtenor.lamp_control.dialog.showSaveProject
import com.evtenor.lamp_control.model.ProjectItem
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit

/**
 * 保存作品的界面
 */
class ProjectSaveVirtualActivity : BaseVBActivity<ActivityProjectSaveBinding>(R.layout.activity_project_save) {

    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()

    override fun initData() {
        initTitle(getString(R.string.wifi_project_save))
        initLayout()

        getScenes()  // 获取场景信息
    }

    override fun initListener() {
        // 防止重复点击：1 秒内只响应第一次点击
        mBinding.prjSave.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // The dialog's callback is empty, so confirming does nothing more on this screen;
                // errors in the click stream are only printed.
                showSaveProject {}
            }, { it.printStackTrace() })
    }

    private fun initLayout() {
        mBinding.listLayout.apply {
            swipeRefresh.isEnabled = false
            recycleList.apply {
                loadLinear()
                addItemDecoration(SpaceTBDecoration())
            }
            SlimAdapter.creator()
                .register<ProjectItem>(R.layout.item_project_save) { injector, data, position ->
                    injector.visibility(R.id.save_hint, if (data.extra == 1) View.VISIBLE else View.GONE)
                    injector.text(R.id.save_title, "${position + 1}、${data.name}")
                    injector.text(R.id.save_frame, data.frame.toString())
                }.attachTo(recycleList)
                .apply { mProxy.adapter = this }
        }
    }

    /** 加载示例场景 */
    private fun getScenes() {
        mProxy.clear()
        arrayOf("内置效果Demo", "图片效果Demo", "GIF效果Demo").forEach {
            mProxy.add(ProjectItem(it, frame = 200))
        }
        arrayOf("视频效果Demo", "文本效果Demo").forEach {
            mProxy.add(ProjectItem(it, frame = 200, extra = 1))
        }
        mProxy.attachData()

        // The button is disabled for an empty list; with the five fixed demos it is always
        // enabled.
        mBinding.prjSave.isEnabled = mProxy.list.isNotEmpty()
    }
}
