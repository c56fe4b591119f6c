/*
 * Shows the mode names in a list under two tabs: on the first tab the user can tick one mode at a
 * time, and on the second tab every mode is ticked. initData builds the list and adapter, fills
 * the shared list with one OptionBean per name from listMini, and then builds the tabs. Selecting
 * a tab rewrites every check flag and records the tab in mTabIndex, which the row click handlers
 * read. Each row also has a favourite toggle that works on either tab.
 */
package com.evtenor.lamp_control.ui.virtual

import android.widget.ImageView
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.databinding.ActivityModeMiniV2Binding
import com.evtenor.lamp_control.model.OptionBean
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit

class ModeVirtualActivity : BaseVBActivity<ActivityModeMiniV2Binding>(R.layout.activity_mode_mini_v2) {

    /**
     * Stays -1 until a tab is selected; while it is not 0, taps on a check icon change nothing.
     */
    private var mTabIndex = -1

    private val mProxy = AdapterProxy<SlimAdapter, OptionBean>()


    override fun initData() {
        initTitle(getString(R.string.mode_title))
        initLayout()
        // Fills mProxy.list, the list that the click and tab handlers later change.
        mProxy.adapter.setDataList(mProxy.list.apply {
            listMini().forEach {
                add(OptionBean(name = it))
            }
        })
        initTabLayout()
    }

    private fun initLayout() {
        mBinding.recycleList.apply {
            loadLinear()
            addItemDecoration(SpaceTBDecoration())
        }

        // The adapter is created here, before initData calls setDataList on it, so initLayout must
        // run first.
        mProxy.adapter = SlimAdapter.creator()
            .register<OptionBean>(R.layout.item_mode_list) { jector, bean, position ->
                val adapter = this
                jector.apply {
                    // Numbering is 1-based: the row at position 0 reads "1、" followed by its name.
                    text(R.id.mode_name, "${position + 1}、${bean.name}")
                    with<ImageView>(R.id.mode_check) { view ->
                        view.setImageResource(
                            conditionIf(bean.check, R.mipmap.icon_check02, R.mipmap.icon_check01)
                        )
                        // throttleFirst keeps the first tap and drops any more taps for the next
                        // 1000 ms.
                        view.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                            .subscribe({ _ ->
                                // Picking a single item is only possible on the first tab
                                if (mTabIndex == 0) {
                                    // Clears every flag before setting this one, so at most one
                                    // row stays checked. The whole list is redrawn because the row
                                    // that was checked before can be anywhere.
                                    mProxy.list.forEach { it.check = false }
                                    bean.check = true
                                    adapter.notifyDataSetChanged()
                                }
                            }, {
                                it.printStackTrace()
                            })
                    }
                    with<ImageView>(R.id.mode_collect) {
                        it.setImageResource(
                            conditionIf(
                                bean.collect,
                                R.mipmap.icon_collect02,
                                R.mipmap.icon_collect01
                            )
                        )
                        it.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                            .subscribe({ _ ->
                                bean.collect = !bean.collect
                                // Only this row's icon changes, so only this position is redrawn.
                                adapter.notifyItemChanged(position)
                            }, { error ->
                                error.printStackTrace()
                            })
                    }
                }
            }.attachTo(mBinding.recycleList)
    }

    private fun initTabLayout() {
        with(mBinding.modeTab) {
            onTabSelectedListener(true) {
                onTabSelected {
                    // A null tab, or any position other than 0 or 1, leaves the flags unchanged.
                    when (it?.position) {
                        0 -> {
                            mProxy.list.forEach { data -> data.check = false }
                            mProxy.notifyDataSetChanged()
                        }
                        1 -> {
                            mProxy.list.forEach { data -> data.check = true }
                            mProxy.notifyDataSetChanged()
                        }
                    }
                    it?.let { tab -> mTabIndex = tab.position }
                }
            }

            // The listener is attached before the tabs are added. Adding this tab as selected runs
            // it, which clears the flags and sets mTabIndex to 0.
            addTab(
                newTab().setText(R.string.mode_single),
                true
            )

            addTab(
                newTab().setText(R.string.mode_all),
                false
            )
        }
    }

}
