/*
 * Lists projects in a RecyclerView through a SlimAdapter held in an AdapterProxy, filled with
 * three fixed entries at start. Each row shows a name, a date and a hint whose text and visibility
 * come from the item's extra value. Tapping a row opens ProjectSyncVirtualActivity, and
 * long-pressing asks for confirmation before removing it; rows with extra 2 do neither. initData
 * runs initLayout before readFiles, so the adapter exists when the data is attached.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.content.Intent
import android.widget.TextView

import androidx.core.view.isVisible

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectListBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.slimadapter.SlimAdapter

class ProjectListVirtualActivity :
    BaseVBActivity<ActivityProjectListBinding>(R.layout.activity_project_list) {

    /**
     * Shared by the adapter setup and readFiles; its list is what the delete action edits.
     */
    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()

    override fun initData() {
        initTitle(getString(R.string.wifi_project_list))
        initLayout()
        readFiles()
    }

    private fun initLayout() = mBinding.listLayout.run {
        // Pull-to-refresh is turned off; the list is only filled once, by readFiles.
        swipeRefresh.isEnabled = false

        recycleList.run {
            loadLinear()
            addItemDecoration(SpaceTBDecoration())

            // register binds ProjectItem rows to item_project_list, and attachTo at the end
            // connects the built adapter to recycleList.
            mProxy.adapter = SlimAdapter.creator()
                .register<ProjectItem>(R.layout.item_project_list) { injector, bean, index ->
                    injector.text(R.id.list_title, bean.name)
                    injector.text(R.id.list_time, bean.date)

                    injector.with<TextView>(R.id.list_hint) {
                        // extra 0 hides the hint; 1 and 2 show their labels; any other nonzero
                        // value shows a visible but empty hint.
                        it.isVisible = bean.extra != 0
                        it.text = when (bean.extra) {
                            1 -> getString(R.string.wifi_project_list_last)
                            2 -> getString(R.string.wifi_project_list_cur)
                            else -> ""
                        }

                        injector.clicked {
                            // extra 2 blocks both opening and deleting, so that entry always stays
                            // in the list.
                            if (bean.extra != 2) {
                                startActivity(Intent(this@ProjectListVirtualActivity, ProjectSyncVirtualActivity::class.java))
                            }
                        }

                        injector.longClicked {
                            if (bean.extra != 2) {
                                // On confirmation the bean is removed from the proxy list, then
                                // the rows from the index captured at bind time to the end are
                                // refreshed.
                                showHintDialog(
                                    hint = getString(R.string.wifi_project_list_del),
                                    onSure = {
                                        mProxy.list.remove(bean)
                                        notifyItemRemoved(index)
                                        notifyItemRangeChanged(index, itemCount - index)
                                    }
                                )
                            }
                            // Returning true consumes the long press, even for the extra 2 row
                            // where nothing happens.
                            true
                        }
                    }
                }
                .attachTo(recycleList)
        }
    }

    private fun readFiles() {
        mProxy.add(ProjectItem("我的工程", "2025-09-10 11:22:00", "", "", 0, 2))
        mProxy.add(ProjectItem("工程1", "2025-09-11 11:22:00", "", "", 0, 1))
        mProxy.add(ProjectItem("工程2", "2025-09-12 11:22:00", "", "", 0, 0))
        // All three items are added before attachData is called once.
        mProxy.attachData()
    }
}
