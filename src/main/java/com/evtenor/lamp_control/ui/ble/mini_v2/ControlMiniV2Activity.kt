/*
 * Drives one or more Bluetooth mini V2 lamps whose addresses arrive as a comma-separated intent
 * extra: it resolves the connected devices, wires each control to a command frame, and sends that
 * frame through the shared BluetoothViewModel. Memo, password and reset go only to the first
 * device, while power, speed, brightness, colour order, rate, chip and LED count go to every
 * device in the list. initEvent starts collectors on the write, notify and parse flows, and
 * onStart asks a single device for its parameters. updateParam then redraws every control from
 * mConfig. deviceName reads mAdressList, which only initListener assigns, so the base class must
 * call initListener before initData or the lateinit access throws.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ChipBean
import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityControlMiniV2Binding
import com.evtenor.lamp_control.model.MiniConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.encodeUtf8
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * @Description: 迷你V2灯控制
 * */
class ControlMiniV2Activity :
    BaseVBActivity<ActivityControlMiniV2Binding>(R.layout.activity_control_mini_v2) {

    /**
     * Comma-separated device addresses; initListener splits them on "," before looking up the
     * connected devices.
     */
    val mAdress by extraString("adress")
    /**
     * Drawn as "V" plus its first and last decimal digits, so 21 shows "V2.1" and 123 shows
     * "V1.3"; the remote button is shown only when it is above 20.
     */
    private val mVersion by extraInt("version")

    lateinit var mAdressList: List<BleDevice>
    /**
     * Parameter snapshot that updateParam renders; while it is null, updateParam changes nothing.
     */
    var mConfig: MiniConfig? = null

    var mPassword = ""
    var mMemo = ""
    /**
     * When true, the next writePower sends payload 1, otherwise 0; updateParam sets it from the
     * reported switch value, so a switch of 0 makes it true.
     */
    private var mSwitchChecked = true
    var pairDialog: BottomDialog? = null
    var pairButton: Button? = null
    var pairHint: TextView? = null
    var chipTempIndex = 0
    var rgbTempIndex = 0
    var rateTempIndex = 0

    /**
     * Obtained through a store owner shared outside this activity, so the write and notify flows
     * come from that shared instance rather than a per-screen one.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner).get(BluetoothViewModel::class.java)

    /**
     * Scoped to this activity; initEvent collects the parse flow of element 0, the only entry in
     * this list.
     */
    override fun getViewModelList(): MutableList<DecodeViewModel> =
        mutableListOf(ViewModelProvider(this).get(DecodeViewModel::class.java))

    override fun initData() {
        setToolbarVisibility(false)

        initEvent()
        deviceName()
    }

    override fun initListener() {
        // Memo, modify and reset act on mAdressList.first(), so they are enabled only when exactly
        // one device resolved.
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))
        mBinding.ctrlMemoIv.isEnabled = mAdressList.size == 1
        mBinding.ctrlModify.isEnabled = mAdressList.size == 1
        mBinding.ctrlReset.isEnabled = mAdressList.size == 1

        mBinding.ctrlRemote.isVisible = mVersion > 20
        // throttleFirst passes the first click of each 1000 ms window and drops the rest, so a
        // double tap sends one command; the same throttle guards every button below.
        mBinding.ctrlRemote.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(remoteClick(mBinding.ctrlRemote, this@ControlMiniV2Activity), remoteClickError())

        mBinding.ctrlMemoIv.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(
                memoClick(mBinding.ctrlMemoIv, this@ControlMiniV2Activity, mBinding),
                memoClickError()
            )

        mBinding.ctrlModify.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(modifyClick(mBinding.ctrlModify, this@ControlMiniV2Activity), modifyClickError())

        mBinding.ctrlReset.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(resetClick(mBinding.ctrlReset, this@ControlMiniV2Activity), resetClickError())

        mBinding.ctrlSwitch.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(switchClick(mBinding.ctrlSwitch, this@ControlMiniV2Activity), switchClickError())

        mBinding.ctrlCanvas.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(canvasClick(mBinding.ctrlCanvas, this@ControlMiniV2Activity), canvasClickError())

        mBinding.ctrlMode.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(modeClick(mBinding.ctrlMode, this@ControlMiniV2Activity), modeClickError())

        mBinding.ctrlCustom.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(customClick(mBinding.ctrlCustom, this@ControlMiniV2Activity), customClickError())

        mBinding.ctrlCollect.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(collectClick(mBinding.ctrlCollect, this@ControlMiniV2Activity), collectClickError())

        // Every value change is written to all devices at once, and the hint is refreshed with it.
        mBinding.ctrlSpeed.onNumberChangeListener {
            onChanged {
                val value = it.toInt()
                mBinding.ctrlSpeedHint.text = "L-$value"
                writeSpeed(value)
            }
        }
        mBinding.ctrlBright.onNumberChangeListener {
            onChanged {
                val value = it.toInt()
                mBinding.ctrlBrightHint.text = "$value%"
                writeBright(value)
            }
        }

        mBinding.ctrlRgb.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(rgbClick(mBinding.ctrlRgb, this@ControlMiniV2Activity), rgbClickError())
        mBinding.ctrlRate.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(rateClick(mBinding.ctrlRate, this@ControlMiniV2Activity), rateClickError())
        mBinding.ctrlChip.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(chipClick(mBinding.ctrlChip, this@ControlMiniV2Activity), chipClickError())
        mBinding.ctrlCount.onNumberChangeListener {
            onChanged {
                // For example, picking 100 shows "128" and writes 128, so the hint and the device
                // agree.
                var value = it.toInt()
                // the LED count never goes below 128
                if (value < 128) value = 128
                mBinding.ctrlCountHint.text = value.toString()
                writeLed(value)
            }
        }
    }

    private fun initEvent() {
        // Both repeaters are given Lifecycle.State.STARTED together with this activity and a flow
        // from the shared view model: one receives write results and the other device
        // notifications.
        lifecycleScope.launch {
            ControlMiniV2ActivityStatusRepeat(
                lifecycleOwner,
                Lifecycle.State.STARTED,
                getViewModel().writeSharedFlow,
                this@ControlMiniV2Activity
            ).start()
        }
        lifecycleScope.launch {
            ControlMiniV2ActivityNotifyRepeat(
                lifecycleOwner,
                Lifecycle.State.STARTED,
                getViewModel().nofitySharedFlow,
                this@ControlMiniV2Activity
            ).start()
        }
        lifecycleScope.launch {
            // The parse flow is collected for the whole life of lifecycleScope, with no lifecycle
            // state check around it.
            getViewModelList()[0].parseSharedFlow.collect(ControlMiniV2ActivityParseCollector(this@ControlMiniV2Activity))
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to this screen reads the device parameters again.
        lifecycleScope.launch {
            readParam()
        }
    }

    override fun finish() {
        super.finish()
        // Every resolved device is disconnected when the screen finishes, including when several
        // were controlled together.
        for (item in mAdressList) {
            BleManager.get().disConnect(item)
        }
    }

    private fun deviceName() {
        // Name, version and memo are only shown for a single device.
        if (mAdressList.isNullOrEmpty() || mAdressList.size != 1) return
        mBinding.ctrlName.text = mAdressList[0].deviceName ?: ""

        val version = "V" + mVersion.toString().first() + "." + mVersion.toString().last()
        mBinding.ctrlVersion.text = "${getString(R.string.ctrl_verison)} $version"

        // The locally stored memo and password for this address fill mPassword and mMemo; an empty
        // memo shows the no-memo text.
        val device = DeviceMemoExt.queryById(mAdressList[0].deviceAddress)
        device?.let {
            mPassword = it.inputPwd
            mMemo = it.inputMemo
            mBinding.ctrlMemo.text = it.inputMemo.ifEmpty { getString(R.string.home_nomemo) }
        }
    }

    fun readParam() {
        if (mAdressList.isNullOrEmpty() || mAdressList.size != 1) return
        // Command 0x23 with no payload is the parameter request.
        getViewModel().writeData(mAdressList.single(), mAdressList.single().tag, createFrame(0x23))
    }

    fun writeMemo(input: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // The memo is sent as its UTF-8 bytes under command 0xF1, to the first device only.
            getViewModel().writeData(
                mAdressList.first(),
                mAdressList.first().tag,
                createFrame(0xF1, input.encodeUtf8())
            )
        }
    }

    fun modifyPassword(pwd: String) {
        // mPassword is updated before the write, whether or not the write then succeeds.
        mPassword = pwd
        showLoading(R.string.ble_write_start)
        // Each character is parsed as a decimal number by String.toByte, so "1234" becomes bytes
        // 1, 2, 3, 4, and a non-digit character throws NumberFormatException.
        getViewModel().writeData(
            mAdressList.first(),
            mAdressList.first().tag,
            createFrame(0x22, pwd.chunked(1).map { it.toByte() })
        )
    }

    fun writeReset() {
        showLoading(R.string.ble_write_start)
        // Command 0x20 with no payload, sent to the first device only.
        getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, createFrame(0x20))
    }

    fun writePower() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // Every device gets the same payload, taken from mSwitchChecked before it flips; the
            // flag is inverted and the switch background redrawn only after the loop.
            for (item in mAdressList) {
                getViewModel().writeData(
                    item,
                    item.tag,
                    createFrame(
                        0x1F,
                        mSwitchChecked.conditionIf(listOf(1.toByte()), listOf(0.toByte()))
                    )
                )
            }
            mSwitchChecked = !mSwitchChecked
            // Accent background when the flag is true (the next press sends 1), black otherwise.
            mBinding.ctrlSwitch.setBackgroundResource(
                mSwitchChecked.conditionIf(
                    ResConst.accentOva,
                    ResConst.blackOva
                )
            )
        }
    }

    private fun writeSpeed(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            for (item in mAdressList) {
                // value.toByte keeps only the low 8 bits, so values above 127 travel as negative
                // bytes with the same bit pattern.
                getViewModel().writeData(
                    item,
                    item.tag,
                    createFrame(0x03, listOf(value.toByte()))
                )
            }
        }
    }

    private fun writeBright(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            for (item in mAdressList) {
                // Command 0x16 carries the brightness that the hint shows as a percentage.
                getViewModel().writeData(
                    item,
                    item.tag,
                    createFrame(0x16, listOf(value.toByte()))
                )
            }
        }
    }

    fun writeRGB(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            for (item in mAdressList) {
                // The option string is parsed as a decimal number, so "2" is sent as byte 2; a
                // non-numeric value throws NumberFormatException inside the coroutine.
                getViewModel().writeData(
                    item,
                    item.tag,
                    createFrame(0x26, listOf(value.toByte()))
                )
            }
        }
    }

    fun writeRate(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            for (item in mAdressList) {
                // Same parsing as writeRGB, under command 0x01.
                getViewModel().writeData(
                    item,
                    item.tag,
                    createFrame(0x01, listOf(value.toByte()))
                )
            }
        }
    }

    fun writeChip(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            for (item in mAdressList) {
                // Same parsing as writeRGB, under command 0x05.
                getViewModel().writeData(
                    item,
                    item.tag,
                    createFrame(0x05, listOf(value.toByte()))
                )
            }
        }
    }

    private fun writeLed(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // The two bytes are sent in the order to2Bytes returns them, under command 0x27.
            val bytes = value.to2Bytes()
            for (item in mAdressList) {
                getViewModel().writeData(
                    item,
                    item.tag,
                    createFrame(0x27, listOf(bytes[0], bytes[1]))
                )
            }
        }
    }

    fun updateParam() {
        // All four mode tiles are first reset to their inactive icon and empty hint, and then only
        // the tile for the current mode is highlighted; a mode outside 0 to 3 leaves all four
        // inactive.
        mConfig?.let {
            mSwitchChecked = it.switch == 0
            mBinding.ctrlSwitch.setBackgroundResource(
                (it.switch == 0).conditionIf(
                    ResConst.accentOva,
                    ResConst.blackOva
                )
            )

            mBinding.ctrlCanvasImg.setImageResource(R.mipmap.icon_ctrl_canvas_7f)
            mBinding.ctrlCanvasImg.setBackgroundResource(ResConst.f7Ova)
            mBinding.ctrlCanvasHint.text = ""

            mBinding.ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_7f)
            mBinding.ctrlModeImg.setBackgroundResource(ResConst.f7Ova)
            mBinding.ctrlModeHint.text = ""

            mBinding.ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_7f)
            mBinding.ctrlCustomImg.setBackgroundResource(ResConst.f7Ova)
            mBinding.ctrlCustomHint.text = ""

            mBinding.ctrlCollectImg.setImageResource(R.mipmap.icon_ctrl_collect_7f)
            mBinding.ctrlCollectImg.setBackgroundResource(ResConst.f7Ova)
            mBinding.ctrlCollectHint.text = ""

            when (it.mode) {
                0 -> {
                    mBinding.ctrlModeImg.setImageDrawable(null)
                    mBinding.ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                    // With playMode 1 the hint shows a one-based index, so current 4 shows the
                    // single-mode text followed by 5.
                    mBinding.ctrlModeHint.text = (it.playMode == 1).conditionIf(
                        getString(R.string.mode_single) + (it.current + 1),
                        getString(R.string.mode_all)
                    )
                }
                1 -> {
                    mBinding.ctrlCanvasImg.setImageDrawable(null)
                    mBinding.ctrlCanvasImg.setBackgroundResource(ResConst.accentOva)
                    mBinding.ctrlCanvasHint.text = getString(R.string.mode_static)
                }
                2 -> {
                    mBinding.ctrlCustomImg.setImageDrawable(null)
                    mBinding.ctrlCustomImg.setBackgroundResource(ResConst.accentOva)
                    mBinding.ctrlCustomHint.text =
                        getString(R.string.mode_sdcard_prename) + (it.current - 119)
                }
                3 -> {
                    mBinding.ctrlCollectImg.setImageDrawable(null)
                    mBinding.ctrlCollectImg.setBackgroundResource(ResConst.accentOva)
                    mBinding.ctrlCollectHint.text = (it.playMode == 1).conditionIf(
                        getString(R.string.collect_single),
                        getString(R.string.collect_cycle)
                    )
                }
            }

            mBinding.ctrlSpeed.setCurrentValue(it.speed)
            mBinding.ctrlSpeedHint.text = "L-${it.speed}"

            mBinding.ctrlBright.setCurrentValue(it.bright)
            mBinding.ctrlBrightHint.text = "${it.bright}%"

            // An index of -1 means no value, and the hint keeps its old text; any other index is
            // used directly as a list position.
            if (it.rgbIndex > -1) {
                mBinding.ctrlRgbHint.text = OPTION_RGB[it.rgbIndex].name
            }
            if (it.rateIndex > -1) {
                mBinding.ctrlRateHint.text = OPTION_RATE[it.rateIndex].name
            }

            mBinding.ctrlCount.setCurrentValue(it.ledCount)
            mBinding.ctrlCountHint.text = it.ledCount.toString()

            // Unlike rgb and rate, the chip is found by comparing each option's value string with
            // chipIndex in decimal (3 matches "3"); with no match the hint keeps its old text.
            if (it.chipIndex > -1) {
                var hint: ChipBean? = null
                for (item in OPTION_CHIP_V2) {
                    if (item.value == it.chipIndex.toString()) {
                        hint = item
                        break
                    }
                }
                hint?.let { item ->
                    mBinding.ctrlChipHint.text = item.title
                }
            }
        }
    }
}
