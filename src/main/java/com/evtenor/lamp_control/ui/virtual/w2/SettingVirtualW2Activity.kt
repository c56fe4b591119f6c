/*
 * Shows a settings screen for a simulated W2 lamp device, filled with fixed values and changed
 * only in the local views. initData fills every row through updateParam, and initListener binds
 * each row's click to a dialog or to a helper object. Those helpers get the row, this activity and
 * the shared binding. The delete action runs a timed fake upload and then closes this screen and
 * the table screen.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.evtenor.lamp_control.constants.OPTION_GAMMA
import com.evtenor.lamp_control.constants.OPTION_RGBW_ALL
import com.evtenor.lamp_control.constants.rgbwType
import com.evtenor.lamp_control.constants.whiteType
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.OptionBean
import com.evtenor.lamp_control.other.setOptionDialogHelper
import com.evtenor.lamp_control.other.showDetailDialog
import com.evtenor.lamp_control.other.showRangDialogHelper
import com.evtenor.lamp_control.other.showTextDialog
import com.evtenor.lamp_control.other.toRGBWString
import com.evtenor.lamp_control.other.toTextDialog
import com.evtenor.lamp_control.viewmodel.w2.SettingW2ViewModel
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.oneClick
import com.zenmevel.common.extend.toast
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common.other.NameLengthFilter
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.ProgressDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingVirtualW2Activity : BaseVBActivity<ActivitySettingW2Binding>(R.layout.activity_setting_w2) {

    /**
     * Read through the extraString delegate with the key "device"; updateParam shows it as the
     * screen title.
     */
    private val mDevice by extraString("device")
    /**
     * 1-based index into rgbwType(). updateParam and the RGBW dialog both subtract one from it.
     */
    var mRgbType = 3
    var mChipIndex = "0"
    /**
     * Kept in a field so onDestroy can dismiss a dialog that is still showing.
     */
    private var mDialog: ProgressDialog? = null

    override fun getViewModelList(): MutableList<SettingW2ViewModel> {
        return mutableListOf(ViewModelProvider(this)[SettingW2ViewModel::class.java])
    }

    /**
     * Sets the title before updateParam fills the rows.
     */
    override fun initData() {
        initTitle(getString(R.string.wifi_set_title))

        updateParam()
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        mBinding.apply {
            setMemoLl.oneClick {
                showDetailDialog(
                    getString(R.string.editext_edit_hint_title),
                    getString(R.string.editext_edit_hint_content),
                    { filters = arrayOf(NameLengthFilter(24)) }
                ) { setMemo.text = it }
            }
            // formatting empties the demo's memory
            setMemoryLl.oneClick {
                // A new helper is built on each click, with the row, this activity and the
                // binding, so it can change the same views; accept(Unit) runs it at once.
                FormatHintClick3(setMemoryLl, this@SettingVirtualW2Activity, mBinding).accept(Unit)
            }
            // The version text is fixed, and confirming only shows a toast; no upload starts from
            // this row.
            setFirmLl.oneClick {
                ("版本：V0.6\n大小：3.99MB").showTextDialog(
                    this@SettingVirtualW2Activity,
                    title = getString(R.string.list_operate_update),
                    cancel = getString(R.string.label_cancel),
                    confirm = getString(R.string.list_wait_update),
                ) {
                    if (it) "目前是最新版本！".toast(iContext)
                }
            }
            // The 300 ms argument passed to oneClick applies to this row only.
            setSpeedLl.oneClick(300L) {
                // The dialog starts from the number in the hint text, not from the seek bar.
                val back = setSpeedHint.text.toString().toInt()
                R.string.setting_adjust_speed.showRangDialogHelper(
                    setSpeedLl.context,
                    currVal = back, minVal = 0, maxVal = 80
                ) {
                    // Picking the same value changes nothing. Setting progress also fires the seek
                    // bar listener, which writes the same texts again.
                    if (it != back) {
                        setSpeed.progress = it
                        setSpeedHint.text = "$it"
                        setSpeedValue.text = "${it}fps"
                    }
                }
            }

            // Keeps the hint and the fps label in step with dragging. Dragging to 35 shows "35"
            // and "35fps".
            setSpeed.onSeekBarChangeListener { onProgressChanged { _, progress, _ ->
                setSpeedHint.text = "$progress"
                setSpeedValue.text = "${progress}fps"
            } }

            setBrightLl.oneClick {
                ChannelDialogClick9(setBrightLl, this@SettingVirtualW2Activity, mBinding).accept(Unit)
            }
            // the chip sets the channel type, and with it the white rows
            setChipLl.oneClick {
                ChipListConsumer(setChipLl, this@SettingVirtualW2Activity, mBinding).accept(Unit)
            }
            setRgbwLl.oneClick {
                (OPTION_RGBW_ALL as List<OptionBean>).setOptionDialogHelper(
                    this@SettingVirtualW2Activity,
                    title = (OPTION_RGBW_ALL[3] as OptionBean).name,
                    currPosition = mRgbType - 1
                ) {
                    // The picked index only changes the text shown; mRgbType is not updated here.
                    setRgbw.text = intArrayOf(0, 1, 2, 3, 4, 5, 6).toRGBWString(it)
                }
            }
            setTypeLl.oneClick {
                RgbwListConsumer(setTypeLl, this@SettingVirtualW2Activity, mBinding).accept(Unit)
            }
            // one white channel picks its type here; more open the white balance screen
            setWhiteLl.oneClick {
                WhiteTypeClick17(setWhiteLl, this@SettingVirtualW2Activity, mBinding).accept(Unit)
            }
            setGammaLl.oneClick {
                GammaDialogClick19(setGammaLl, this@SettingVirtualW2Activity, mBinding).accept(Unit)
            }
            setDel.oneClick {
                "受限于LED ICs，请替换驱动IC，然后输出程序或连接gamma担保软件以匠定写入".toTextDialog(
                    this@SettingVirtualW2Activity,
                    title = getString(R.string.setting_redo_gamma),
                    cancel = getString(R.string.label_cancel),
                    confirm = getString(R.string.label_append),
                    isCheck = true
                ) { res ->
                    if (res) {
                        // uploadFirmware launches its own coroutine, so this outer launch only
                        // starts it.
                        lifecycleScope.launch {
                            uploadFirmware()
                        }
                    }
                }
            }
        }
    }

    /**
     * Every value is fixed except the title and the three rows driven by mRgbType. With mRgbType
     * 3, the type row uses rgbwType()[2], and setWhiteAll stays hidden because 3 is not greater
     * than 3.
     */
    private fun updateParam() {
        mBinding.run {
            setTitle.text = mDevice
            setFirm.text = "V0.6"
            setFirmHint.visibility = View.VISIBLE
            setMemo.text = "测试备注"
            setMemory.text = "107.93MB/119.92MB"
            setSpeed.progress = 20
            setSpeedHint.text = "20"
            setSpeedValue.text = "20fps"
            setBrightValue.text = "100%"
            setChip.text = OPTION_CHIP_V2[0].title
            setType.text = rgbwType()[mRgbType - 1].name
            setRgbw.text = intArrayOf(0, 1, 2, 3, 4, 5, 6).toRGBWString(mRgbType)
            setWhiteAll.isVisible = mRgbType > 3
            setWhite.text = whiteType()[0].name
            setGamma.text = OPTION_GAMMA[0].name
        }
    }

    /**
     * Returns the Job. The first loop takes about 10 s (100 × 100 ms), then waits 0.5 s; the
     * second takes about 8 s (100 × 80 ms), then waits 1 s. The job is bound to lifecycleScope, so
     * it is cancelled if the activity is destroyed first.
     */
    fun uploadFirmware() = lifecycleScope.launch {
        mDialog = ProgressDialog(iContext)
        mDialog?.showProgressRes(R.string.wifi_set_firm_upload)
        for (i in 1..100) {
            mDialog?.updateProgressRes(i, R.string.wifi_set_firm_upload)
            delay(100)
        }
        mDialog?.showCompleteRes(R.string.wifi_set_firm_upload)
        delay(500)

        mDialog?.showProgressRes(R.string.wifi_set_firm_update)
        for (i in 1..100) {
            mDialog?.updateProgressRes(i, R.string.wifi_set_firm_update)
            delay(80)
        }
        mDialog?.showCompleteRes(R.string.wifi_set_firm_done)
        delay(1000)

        // Runs only after both progress phases finish, and removes the table screen and this
        // screen together.
        ActivityStack.screenManager.popActivities(
            TableVirtualW2Activity::class.java, SettingVirtualW2Activity::class.java
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so a dialog left open by a cancelled upload does not stay
        // attached to a destroyed activity.
        mDialog?.dismissProgress()
    }
}
