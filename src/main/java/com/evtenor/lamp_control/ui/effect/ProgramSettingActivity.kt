/*
 * Shows one named Wi-Fi device's settings from its stored config and lets the user format its
 * memory or delete it. The name comes from the "device" extra, and the view model comes from a
 * shared store owner, so its state outlives this screen. readParam runs from initData and sets
 * mTotalCap, which the format callback reuses later.
 */
package com.evtenor.lamp_control.ui.effect

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProgramSettingBinding
import com.evtenor.lamp_control.model.TwoWConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.toRGBWString
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.formatDecimalWhenHave
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.util.concurrent.TimeUnit

class ProgramSettingActivity : BaseVBActivity<ActivityProgramSettingBinding>(R.layout.activity_program_setting) {

    private val mDevice by extraString("device")
    /**
     * Total capacity in MB, set by readParam; it stays 0 until a read succeeds, so formatting
     * before then shows 0MB/0MB.
     */
    private var mTotalCap = 0f

    override fun getViewModel(): ProgramViewModel {
        return ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)
            .get(ProgramViewModel::class.java)
    }

    override fun initData() {
        initTitle(getString(R.string.wifi_set_title))
        readParam()
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        mBinding.run {
            deviceTitle.text = mDevice
            deviceAlignLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            }) { it.printStackTrace() }
            // throttleFirst passes the first click and drops the rest within 1000 ms, so a double
            // tap opens only one dialog.
            deviceMemoryLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                showHintDialog(hint = getString(R.string.wifi_format_hint)) {
                    getViewModel().writeFormat(true, {
                        // After a format, remaining memory is shown equal to the total, so a total
                        // of 4 MB shows 4MB on both sides.
                        deviceMemory.text = "${mTotalCap.formatDecimalWhenHave()}MB/${mTotalCap.formatDecimalWhenHave()}MB"
                        SceneDataExt.clear(mDevice)
                    })
                }
            }) { it.printStackTrace() }
            deviceDel.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                showHintDialog(hint = getString(R.string.wifi_del_hint)) {
                    // updateByName hands over the stored record or null; the record is removed and
                    // both screens are popped only when it is found.
                    DeviceWifiExt.updateByName(mDevice) { d ->
                        if (d != null) {
                            remove(d)
                            ActivityStack.screenManager.popActivities(
                                ProgramSettingActivity::class.java,
                                ProgramActivity::class.java
                            )
                        }
                    }
                }
            }) { it.printStackTrace() }
        }
    }

    private fun readParam() {
        getViewModel().readDevice({ index, data ->
            val config = TwoWConfig(data)
            mBinding.run {
                config.rgbIndex?.let {
                    // An empty rgbIndex leaves the previous align text unchanged.
                    if (it.isNotEmpty())
                        deviceAlign.text = it.toRGBWString(config.rgbType)
                }
                // Raw capacities are divided by 1024 for the MB label, so 4096 becomes 4.
                mTotalCap = config.totalCap / 1024f
                val remainCap = config.remainCap / 1024f
                deviceMemory.text = "${remainCap.formatDecimalWhenHave()}MB/${mTotalCap.formatDecimalWhenHave()}MB"
                deviceFirm.text = config.version
            }
        }, {
            // A failed read only shows a toast, and mTotalCap keeps its previous value.
            showToast(R.string.ble_read_failed)
        })
    }
}
