/*
 * Shows a fixed, read-only list of five demo projects, each with a frame count of 200. initData
 * sets the title, then initLayout builds the RecyclerView and hands its SlimAdapter to mProxy, and
 * only then does getScenes fill mProxy and push the rows, so the adapter exists before any data
 * arrives.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectMineBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.slimadapter.SlimAdapter

/**
 * 我的作品
 */
class ProjectMineVirtualActivity : BaseVBActivity<ActivityProjectMineBinding>(R.layout.activity_project_mine) {

    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()

    override fun initData() {
        initTitle(getString(R.string.wifi_project_mine))
        initLayout()

        getScenes()  // 获取场景信息
    }

    private fun initLayout() {
        mBinding.listLayout.apply {
            // Pull-to-refresh stays off; the list is filled once in initData and nothing reloads
            // it.
            swipeRefresh.isEnabled = false
            recycleList.apply {
                loadLinear()
                addItemDecoration(SpaceTBDecoration())
            }
            SlimAdapter.creator()
                .register<ProjectItem>(R.layout.item_project_save) { injector, data, position ->
                    injector.text(R.id.save_title, "${position + 1}、${data.name}")
                    injector.text(R.id.save_frame, data.frame.toString())
                    injector.with<TextView>(R.id.save_hint) {
                        // Only rows past the third show the sync hint: with five demos, positions
                        // 3 and 4 (titles "4、视频效果Demo" and "5、文本效果Demo") show it.
                        it.visibility = if (position > 2) View.VISIBLE else View.GONE
                        it.text = getString(R.string.wifi_project_mine_sync)
                    }
                    // Tapping any row only opens a hint dialog; nothing in the list changes.
                    injector.clicked {
                        showHintDialog(hint = getString(R.string.wifi_project_sync_single))
                    }
                }.attachTo(recycleList)
                .apply { mProxy.adapter = this }
        }
    }

    /** 加载示例场景 */
    private fun getScenes() {
        // Clearing first keeps a repeated call from appending the demos twice.
        mProxy.clear()
        arrayOf("内置效果Demo", "图片效果Demo", "GIF效果Demo", "视频效果Demo", "文本效果Demo").forEach {
            mProxy.add(ProjectItem(it, frame = 200))
        }
        mProxy.attachData()
    }
}
