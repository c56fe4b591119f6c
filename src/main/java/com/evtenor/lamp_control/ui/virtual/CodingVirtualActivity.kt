/*
 * Lets the user pick one chip option from a list dialog built from the names in OPTION_CODE and
 * then confirm. The picked position is kept in mChipIndex, which the dialog callback writes and
 * the confirm handler reads. Confirming before any option is picked shows a hint toast.
 */
package com.evtenor.lamp_control.ui.virtual

import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CODE
import com.evtenor.lamp_control.databinding.ActivityCodingDmxBinding
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import java.util.concurrent.TimeUnit

class CodingVirtualActivity :
    BaseVBActivity<ActivityCodingDmxBinding>(R.layout.activity_coding_dmx) {

    /**
     * Holds the picked dialog position; -1 means nothing has been picked yet, and the confirm
     * handler treats any negative value that way.
     */
    private var mChipIndex = -1

    override fun initData() {
        initTitle(getString(R.string.ctrl_label_coding))
    }

    override fun initListener() {
        mBinding.apply {
            // throttleFirst passes the first click and drops further clicks for the next 1000 ms,
            // so a quick double tap opens a single dialog.
            codingChipLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                this@CodingVirtualActivity.showListDialog(
                    index = mChipIndex,
                    items = OPTION_CODE.map { it.name }) { position, hint ->
                    mChipIndex = position
                    codingChip.text = hint
                }
            }, { it.printStackTrace() })
            codingOk.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                if (mChipIndex < 0) showToast(R.string.coding_chip_hint)
            }, { it.printStackTrace() })
        }
    }

}
