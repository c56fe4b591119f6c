/*
 * Confirms and runs a format of the controller's storage, reusing the single-input dialog layout
 * with its input field hidden. The extras name the device, give the capacity shown in the prompt,
 * and choose between plain format and format-then-delete, which also switches the title and button
 * text. Confirming calls the shared ProgramViewModel's writeFormat, and its callback runs
 * formatDone. formatDone clears local scenes before it touches files or records.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.DialogSingleInputBinding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.jakewharton.rxbinding4.view.clicks
import com.zenmevel.common.extend.extraBoolean
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 格式化控制器的存储；extra delete 为 true 时，格式化后再从本应用删除该设备
 */
class FormatWifiActivity : BaseVBActivity<DialogSingleInputBinding>(R.layout.dialog_single_input) {

    /**
     * Device name that keys the local scene records, the device's folder under T1-2000W and the
     * DeviceWifiExt lookups.
     */
    private val mDevice by extraString("device")
    private val mTotalCap by extraString("totalCap")
    private val mDelete by extraBoolean("delete")

    /**
     * Taken from the shared wifi store owner, so the instance outlives this activity and is shared
     * with any screen using that owner.
     */
    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    override fun initData() {
        initTitle(getString(if (mDelete) R.string.common_delete else R.string.wifi_format))
        mBinding.dialogTitle.text = "${getString(R.string.wifi_format_hint)} (${mTotalCap}MB)"
        mBinding.dialogInput.visibility = View.GONE
        mBinding.dialogSure.text = getString(if (mDelete) R.string.common_delete else R.string.wifi_format)
    }

    override fun initListener() {
        mBinding.dialogCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ finishView() }, { it.printStackTrace() })
        // throttleFirst passes the first tap and ignores further taps within one second, so a
        // double tap sends one format command.
        mBinding.dialogSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ getViewModel().writeFormat(true, { formatDone() }) }, { it.printStackTrace() })
    }

    /** 格式化完成：清空本地场景；删除设备时删掉它的文件与记录，否则清空当前工程的场景 */
    private fun formatDone() = lifecycleScope.launch {
        SceneDataExt.clear(mDevice)
        val dir = FileHelper.getExternalFileDir(iContext, "T1-2000W/$mDevice")
        // Delete mode removes the device's whole folder and updates its record through
        // DeviceRemover. Otherwise only the scenes key of the current project file is reset to an
        // empty object.
        if (mDelete) {
            FileHelper.deleteDir(dir)
            DeviceWifiExt.updateByName(mDevice, DeviceRemover)
        } else {
            val project = DeviceWifiExt.queryByName(mDevice)?.project.orEmpty()
            ProjectW2Manager.getInstance("$dir$project.json").partialUpdate("scenes", JSONObject())
        }
        showToast(R.string.ble_hint_success)
        finishView()
    }
}
