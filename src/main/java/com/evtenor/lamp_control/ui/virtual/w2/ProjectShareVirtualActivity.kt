/*
 * Lists projects with a time and a status hint, and lets the user delete a row by long-press after
 * confirming in a dialog. initLayout binds the adapter into mProxy before readFiles adds the
 * sample rows. Deletion edits mProxy.list directly and then notifies the adapter, so the
 * RecyclerView updates without a full reload.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectListBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.slimadapter.SlimAdapter

class ProjectShareVirtualActivity : BaseVBActivity<ActivityProjectListBinding>(R.layout.activity_project_list) {

    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()

    override fun initData() {
        initTitle(getString(R.string.wifi_project_share))
        initLayout()

        readFiles()
    }

    private fun initLayout() {
        mBinding.listLayout.apply {
            swipeRefresh.isEnabled = false
            recycleList.apply {
                loadLinear()
                addItemDecoration(SpaceTBDecoration())
            }
            SlimAdapter.creator()
                .register<ProjectItem>(R.layout.item_project_list) { injector, data, position ->
                    injector.text(R.id.list_title, data.name)
                    injector.text(R.id.list_time, data.date)
                    injector.with<TextView>(R.id.list_hint) {
                        // extra picks the hint: 1 shows the last-project text, 2 the
                        // current-project text, and 0 hides the label; any other value shows an
                        // empty but visible label.
                        it.visibility = if (data.extra != 0) View.VISIBLE else View.GONE
                        it.text = when (data.extra) {
                            1 -> getString(R.string.wifi_project_list_last)
                            2 -> getString(R.string.wifi_project_list_cur)
                            else -> ""
                        }
                        injector.longClicked {
                            // A row with extra 2 is never deleted and gets no dialog, but the
                            // long-press still returns true, so it is consumed either way.
                            if (data.extra != 2) showHintDialog(hint = getString(R.string.wifi_project_list_del)) {
                                mProxy.list.remove(data)
                                notifyItemRemoved(position)
                                // Rows from position to the end shift up by one; rebinding that
                                // range gives their long-press handlers fresh positions, which the
                                // next removal relies on.
                                notifyItemRangeChanged(position, itemCount - position)
                            }
                            true
                        }
                    }
                }.attachTo(recycleList)
                .apply { mProxy.adapter = this }
        }
    }

    /** 添加示例工程 */
    private fun readFiles() {
        mProxy.add(ProjectItem("我的工程", "2025-09-10 11:22:00", "", "", 0, 2))
        mProxy.add(ProjectItem("工程1", "2025-09-11 11:22:00", "", "", 0, 1))
        mProxy.add(ProjectItem("工程2", "2025-09-12 11:22:00", "", "", 0, 0))
        // Rows are pushed once, after all three are added.
        mProxy.attachData()
    }
}
