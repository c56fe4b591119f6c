/*
 * Edits a controller's memo in the shared single-input dialog. The field starts with the memo
 * extra, and confirming sends the text through the shared ProgramViewModel's writeMemo. The local
 * device record is updated through MemoUpdater, and the screen closed, only inside writeMemo's
 * callback, so the stored memo follows the write rather than the tap.
 */
package com.evtenor.lamp_control.ui.wifi

import androidx.lifecycle.ViewModelProvider
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.DialogSingleInputBinding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.jakewharton.rxbinding4.view.clicks
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import java.util.concurrent.TimeUnit

/**
 * 备注编辑：写入控制器后更新本地设备记录
 */
class SetMemoW2Activity : BaseVBActivity<DialogSingleInputBinding>(R.layout.dialog_single_input) {

    private val mDevice by extraString("device")
    private val mMemo by extraString("memo")

    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    override fun initData() {
        initTitle(getString(R.string.ctrl_memo_title))
        mBinding.dialogTitle.text = mDevice
        mBinding.dialogInput.hint = getString(R.string.ctrl_memo_hint)
        mBinding.dialogInput.setText(mMemo)
    }

    override fun initListener() {
        mBinding.dialogCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ finishView() }, { it.printStackTrace() })
        // throttleFirst lets one tap per second through, so a double tap sends a single write.
        mBinding.dialogSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // Read once per tap, so the controller and the local record get the same text.
                val input = mBinding.dialogInput.text.toString()
                getViewModel().writeMemo(input) {
                    DeviceWifiExt.updateByName(mDevice, MemoUpdater(input))
                    finishView()
                }
            }, { it.printStackTrace() })
    }
}
