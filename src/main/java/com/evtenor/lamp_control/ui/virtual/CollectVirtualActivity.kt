/*
 * Shows a fixed list of option entries in a RecyclerView through a SlimAdapter held by an
 * AdapterProxy, with mCurrentIndex marking the one highlighted row. Tapping a row selects it, its
 * delete button removes any row other than the selected one, and the collect-all button clears the
 * selection. initData runs initLayout before updataList, so the proxy already has its adapter when
 * updataList adds the entries and attaches them. The empty view is shown whenever the list ends up
 * empty.
 */
package com.evtenor.lamp_control.ui.virtual

import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.databinding.ActivityCollectMiniV2Binding
import com.evtenor.lamp_control.model.OptionBean
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit

class CollectVirtualActivity :
    BaseVBActivity<ActivityCollectMiniV2Binding>(R.layout.activity_collect_mini_v2) {

    private val mProxy = AdapterProxy<SlimAdapter, OptionBean>()
    /**
     * List position of the selected row, or -1 for none; it is a position in mProxy, not an
     * OptionBean index.
     */
    private var mCurrentIndex = -1

    override fun initData() {
        initTitle(getString(R.string.collect_title))
        initLayout()
        updataList()
    }

    override fun initListener() {
        mBinding.apply {
            collectAll.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                // With no rows there is no highlight to clear, so the refresh is skipped.
                if (mProxy.list.isNullOrEmpty()) return@subscribe
                mCurrentIndex = -1
                mProxy.notifyDataSetChanged()
            }, { it.printStackTrace() })
        }
    }

    private fun initLayout() {
        mBinding.listLayout.apply {
            emptyLayout.emptyHint.text = getString(R.string.collect_nodata)
            // Pull-to-refresh is switched off; rows come only from updataList.
            swipeRefresh.isEnabled = false
            recycleList.loadLinear()
            recycleList.addItemDecoration(SpaceTBDecoration())
            val adapter = SlimAdapter.creator()
            adapter.register<OptionBean>(R.layout.item_collect_list) { inject, data, pos ->
                inject.apply {
                    text(R.id.collect_name, "${pos + 1}、${data.name}")
                    // The row whose position equals mCurrentIndex gets the accent background and
                    // every other row gets the plain one.
                    with<LinearLayout>(R.id.collect_item) { view ->
                        view.setBackgroundResource(
                            (pos == mCurrentIndex).conditionIf(
                                ResConst.whiteR10_accent,
                                ResConst.whiteR10
                            )
                        )
                    }
                    clicked(R.id.collect_del) {
                        // the currently selected item cannot be deleted
                        if (pos != mCurrentIndex) {
                            mProxy.removeAt(pos)
                            notifyDataSetChanged()
                            emptyLayout.emptyView.isVisible = mProxy.list.isEmpty()
                            // Removing a row above the selected one shifts the selection up by
                            // one. For example, with row 3 selected, deleting row 1 moves that
                            // item to position 2, and mCurrentIndex follows it.
                            if (pos < mCurrentIndex) mCurrentIndex--
                        } else showToast(R.string.collect_disable_del)
                    }
                    // A tap on the row body selects it and redraws the list so the highlight
                    // moves.
                    clicked {
                        mCurrentIndex = pos
                        notifyDataSetChanged()
                    }
                }
            }
            mProxy.adapter = adapter.attachTo(recycleList)
        }
    }

    private fun updataList() {
        // Values below 118 take their name from listMini(), so 115 to 117 use that branch too. 118
        // uses the canvas title, and 120 to 129 become numbered custom entries. For example, 120
        // gives a suffix of 120 - 119 = 1. Each value is also stored as the entry's index.
        intArrayOf(
            0, 1, 2, 3, 4, 5, 6,
            7, 8, 9, 10, 115, 116,
            117, 118, 120
        ).forEach {
            when (it) {
                in 0 until 118 -> mProxy.add(OptionBean(listMini()[it], index = it))
                118 -> mProxy.add(OptionBean(getString(R.string.canvas_title), index = it))
                in 120 until 130 -> mProxy.add(
                    OptionBean(
                        "${getString(R.string.custom_title)}-${it - 119}",
                        index = it
                    )
                )
            }
        }
        // The data is attached once, after every entry is added. The empty view then follows the
        // final list size.
        mProxy.attachData()
        mBinding.listLayout.emptyLayout.emptyView.isVisible = mProxy.list.isEmpty()
    }

}
