/*
 * Screen where the user picks a chip type and a light option from list dialogs, enters a total
 * that caps the hand value, and sets an auto time shown in seconds. The chosen chip index is kept
 * in mChipIndex, so that the chip dialog preselects it and the confirm button can check that a
 * chip was picked. Every click listener is throttled to its first tap per second.
 */
package com.evtenor.lamp_control.ui.virtual

import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CODE
import com.evtenor.lamp_control.constants.optionLight
import com.evtenor.lamp_control.databinding.ActivityCodingDmx21Binding
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import java.util.concurrent.TimeUnit

/**
 * 拨码-对码-虚拟21通道
 *
 */
class CodingVirtual21Activity :
    BaseVBActivity<ActivityCodingDmx21Binding>(R.layout.activity_coding_dmx21) {

    /**
     * -1 means no chip has been chosen yet; the chip dialog and the confirm handler both read this
     * value.
     */
    private var mChipIndex = -1

    override fun initData() {
        initTitle(getString(R.string.ctrl_label_coding))
    }

    override fun initListener() {
        // The color label starts as the first optionLight entry, so optionLight() must return at
        // least one item.
        mBinding.codingColor.setText(optionLight()[0].name)
        mBinding.codingChipLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                showListDialog(
                    items = OPTION_CODE.map { u ->
                        u.name
                    },
                    index = mChipIndex,
                ) { index, title ->
                    mChipIndex = index
                    // The dialog callback stores the index before the title is shown, so the next
                    // time it opens, that row is preselected.
                    mBinding.codingChip.setText(title)
                }
            }, {
                it.printStackTrace()
            })
        mBinding.codingTotal.onNumberChangeListener {
            onChanged {
                // The hand value can never exceed the current total; for example, a total of 8
                // limits hand to 8.
                mBinding.codingHand.setMaxValue(it)
            }
        }
        mBinding.codingOk.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // This handler only shows the hint when no chip is chosen, and does nothing once a
                // chip is set.
                if (mChipIndex < 0) showToast(R.string.coding_chip_hint)
            }, {
                it.printStackTrace()
            })
        mBinding.codingColorLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                showListDialog(
                    items = optionLight().map { u -> u.name },
                ) { _, title ->
                    mBinding.codingColor.setText(title)
                }
            }, {
                it.printStackTrace()
            })
        mBinding.codingAuto.onSeekBarChangeListener {
            // The label maps progress to seconds as progress/10 + 0.5, so progress 0 shows 0.5s
            // and progress 15 shows 2.0s.
            onProgressChanged { _, progress, _ ->
                mBinding.codingAutoValue.setText(
                    "${progress / 10F + 0.5F}s"
                )
            }
        }
    }

}
