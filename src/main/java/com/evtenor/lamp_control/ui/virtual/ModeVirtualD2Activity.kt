/*
 * Shows a numbered, checkable list of mode options, filled either from list2s() or with count
 * numbered entries, depending on the "from" extra. initData must call initLayout first, because
 * that creates the adapter the fill steps hand data to, and only then adds the tabs. Selecting a
 * tab rewrites every OptionBean's check flag and stores the tab position in mTabIndex. The item
 * click handler reads mTabIndex to decide how a click changes the flags. Both handlers mutate
 * mProxy.list in place.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.widget.ImageView
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.list2s
import com.evtenor.lamp_control.databinding.ActivityModeD2Binding
import com.evtenor.lamp_control.model.OptionBean
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit

class ModeVirtualD2Activity : BaseVBActivity<ActivityModeD2Binding>(R.layout.activity_mode_d2) {
    /**
     * Holds the adapter and its backing list; the click handler and the tab listener both change
     * flags in this same list.
     */
    val mProxy = AdapterProxy<SlimAdapter, OptionBean>()

    private val mCount by extraInt("count")
    private val mFrom by extraString("from")

    /**
     * Stays -1 until a tab is selected; while it is -1 or 1, item clicks change nothing.
     */
    var mTabIndex = -1

    override fun initData() {
        /**设置标题*/
        initTitle(getString(R.string.mode_title))
        /**布局的适配*/
        initLayout()

        // Any other "from" value, including null, leaves the list empty and adds no tabs.
        if (mFrom == "build") {
            // Items are appended to mProxy.list, and that same list object is then given to the
            // adapter.
            mProxy.adapter.setDataList(mProxy.list.also { work ->
                list2s().forEach {
                    work.add(OptionBean(it))
                }
            })
            /**标签栏*/
            initTabLayout()
        } else if (mFrom == "card") {
            mProxy.adapter.setDataList(mProxy.list.also { work ->
                for (i in 1..mCount) {
                    work.add(OptionBean(getString(R.string.mode_sdcard_prename) + " - " + i))
                }
            })
            /**标签栏*/
            initTabLayout()
        }
    }

    private fun initLayout() {
        mBinding.run {
            recycleList.run {
                loadLinear()
                addItemDecoration(SpaceTBDecoration())
                // The adapter is assigned here, so it must exist before initData calls setDataList
                // on it.
                mProxy.adapter = SlimAdapter.creator()
                    .register<OptionBean>(R.layout.item_test_list) { jector, bean, index ->
                        jector.text(R.id.mode_name, "${index + 1}、${bean.name}")

                        jector.with<ImageView>(R.id.mode_check) { view ->
                            view.setImageResource(conditionIf(
                                bean.check, R.mipmap.icon_check02,
                                R.mipmap.icon_check01
                            ))
                            // Throttled click: single mode checks only this item, multiple mode toggles it
                            view.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                                // Every flag is cleared before this one is set, so at most one
                                // item stays checked. A full refresh is needed because the
                                // previously checked row changes too.
                                if (mTabIndex == 0) {
                                    mProxy.list.forEach {
                                        it.check = false
                                    }
                                    bean.check = true
                                    notifyDataSetChanged()
                                } else if (mTabIndex == 2) {
                                    bean.check = !bean.check
                                    // Only this row's flag flips, so refreshing just this position
                                    // is enough.
                                    notifyItemChanged(index)
                                }
                            }, {
                                it.printStackTrace()
                            })
                        }
                    }
                    .attachTo(recycleList)
            }
        }
    }

    private fun initTabLayout() {
        mBinding.run {
            // The listener is set before any tab is added, so the first tab's selection through
            // addTab with true goes through this handler.
            modeTab.onTabSelectedListener(true) {
                onTabSelected { tab ->
                    tab?.run {
                        // The bottom bar is shown only for the third tab.
                        modeBottom.visibility = if (position == 2) View.VISIBLE else View.GONE
                        when (position) {
                            // Tabs 0 and 2 clear all flags and tab 1 sets them all. mTabIndex is
                            // updated after this, so later item clicks follow the new tab.
                            0 -> {
                                mProxy.list.forEach {
                                    it.check = false
                                }
                                mProxy.notifyDataSetChanged()
                            }

                            1 -> {
                                mProxy.list.forEach {
                                    it.check = true
                                }
                                mProxy.notifyDataSetChanged()
                            }

                            2 -> {
                                mProxy.list.forEach {
                                    it.check = false
                                }
                                mProxy.notifyDataSetChanged()
                            }
                        }

                        mTabIndex = position
                    }
                }
            }

            if (mFrom == "build") {
                modeTab.addTab(modeTab.newTab().setText(R.string.mode_single), true)
                modeTab.addTab(modeTab.newTab().setText(R.string.mode_all), false)
                modeTab.addTab(modeTab.newTab().setText(R.string.mode_multiple), false)
            } else if (mFrom == "card") {
                modeTab.addTab(modeTab.newTab().setText(R.string.mode_single), true)
                modeTab.addTab(modeTab.newTab().setText(R.string.mode_all), false)
            }
        }
    }
}
