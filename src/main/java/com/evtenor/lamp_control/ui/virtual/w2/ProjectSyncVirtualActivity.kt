/*
 * Shows a fixed list of five demo project items in a list with pull-to-refresh turned off. Each
 * row shows a wait, done or error marker chosen by its extra value, plus its numbered name and
 * frame count. initData sets the title, builds the adapter, then fills the list. The sync button
 * only opens a hint dialog, and the screen stays on while the activity is open.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import android.view.WindowManager
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.evtenor.lamp_control.databinding.ItemProjectCutBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.common_ui.view.BaseAdapter
import java.util.concurrent.TimeUnit

class ProjectSyncVirtualActivity : BaseVBActivity<ActivityProjectSyncBinding>(
    R.layout.activity_project_sync,
) {

    /**
     * Holds both the backing list and the adapter built over it, so filling the list and then
     * notifying the proxy redraws the rows.
     */
    private val mProxy: AdapterProxy<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem> =
        AdapterProxy()

    override fun initData() {
        initTitle(getString(R.string.wifi_project_sync))
        initLayout()
        getScenes()
    }

    override fun initListener() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // throttleFirst keeps the first click and drops any others within 1000 ms, so a double tap
        // opens one dialog.
        mBinding.prjSync.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                showHintDialog(hint = getString(R.string.wifi_project_sync_hint))
            }, {
                it.printStackTrace()
            })

        handleBackPressed { finishView() }
    }

    private fun initLayout() {
        val layout = mBinding.listLayout
        layout.swipeRefresh.isEnabled = false
        val recycleList = layout.recycleList
        recycleList.loadLinear()
        recycleList.addItemDecoration(SpaceTBDecoration())
        mProxy.adapter = BaseAdapter(mProxy.list, { ItemProjectCutBinding.inflate(layoutInflater, it, false) }) { holder, bean, i ->
            holder.binding.apply {
                // A value of 0 shows the wait marker, 1 the done marker and 2 the error marker;
                // any other value hides all three.
                cutWait.visibility = if (bean.extra == 0) View.VISIBLE else View.GONE
                cutDone.visibility = if (bean.extra == 1) View.VISIBLE else View.GONE
                cutError.visibility = if (bean.extra == 2) View.VISIBLE else View.GONE

                // The position is zero-based, so the first row reads "1、" followed by its name.
                cutTitle.text = "${i + 1}、${bean.name}"
                cutFrame.text = bean.frame.toString()
            }
        }

        recycleList.adapter = mProxy.adapter
    }

    private fun getScenes() {
        // Clearing first stops repeated calls from adding the five items twice.
        mProxy.clear()

        arrayOf("内置效果Demo", "图片效果Demo", "GIF效果Demo", "视频效果Demo", "文本效果Demo")
            .forEach { mProxy.add(ProjectItem(name = it, frame = 200)) }

        mProxy.notifyDataSetChanged()
    }

}
