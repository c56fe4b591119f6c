/*
 * Drives a control screen for one or more connected BLE devices, given as a comma-separated
 * address extra. It resolves the connected devices and wires throttled buttons and number pickers
 * to methods that build command frames with createFrame and send them through the shared
 * BluetoothViewModel. Most writes go to every resolved device, while reset, password change and
 * the reads target a single device. Write and notify flows are collected only while the activity
 * is STARTED, and a read is sent on every onStart. updateParam renders whatever settings mConfig
 * holds.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP
import com.evtenor.lamp_control.constants.OPTION_LED
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityTableBinding
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TableActivity : BaseVBActivity<ActivityTableBinding>(R.layout.activity_table) {

    /**
     * Comma-separated device addresses from the intent extra; initListener splits it on commas to
     * resolve the connected devices.
     */
    val mAdress: String by extraString("adress")
    /**
     * Version number from the intent; it gates the canvas and brightness controls and is shown as
     * V<first digit>.<last digit>.
     */
    private val mVersion: Int by extraInt("version")

    //获取共享的蓝牙ViewModel
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]
    /**
     * Unlike the Bluetooth view model, DecodeViewModel comes from this activity's own store rather
     * than the shared one.
     */
    override fun getViewModelList(): List<DecodeViewModel> =
        mutableListOf(ViewModelProvider(this)[DecodeViewModel::class.java])

    /**
     * Password and memo of the single device, loaded from DeviceMemoExt in deviceName;
     * modifyPassword overwrites mPassword before sending.
     */
    var mPassword = ""
    var mMemo = ""
    /**
     * Latest device settings rendered by updateParam, which returns early while this is null.
     */
    var mConfig: DeviceConfig? = null

    /**
     * Value the next power write sends: true sends 1, false sends 0; writePower flips it after
     * each send and updateParam sets it from the reported switch state.
     */
    private var mSwitchChecked = true
    var rgbTransitIndex = 0
    var rateTransitIndex = 0
    var chipTransitIndex = 0
    var ledTransitIndex = 0

    /**
     * Assigned in initListener, so deviceName, readParam and every write require that to have run
     * first; reading this lateinit property earlier throws.
     */
    lateinit var mAdressList: List<BleDevice>

    override fun initData() {
        setToolbarVisibility(false)
        initEvent()
        deviceName()
    }

    override fun initListener() {
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))
        // Feature gates by version: with mVersion 19 the brightness row is shown but the canvas
        // row is hidden; from 20 both are shown.
        mBinding.ctrlCanvasLl.visibility = if (mVersion > 19) View.VISIBLE else View.GONE
        mBinding.ctrlBrightCl.visibility = if (mVersion > 18) View.VISIBLE else View.GONE
        // Memo, password change and reset address a single device, so they are enabled only when
        // exactly one device resolved.
        mBinding.ctrlMemoIv.isEnabled = mAdressList.size == 1
        mBinding.ctrlModify.isEnabled = mAdressList.size == 1
        mBinding.ctrlReset.isEnabled = mAdressList.size == 1

        //点击防抖，1秒内只响应第一次点击
        mBinding.ctrlMemoIv.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(MemoClick(mBinding.ctrlMemoIv, this, mBinding), ThrowableLogger)
        mBinding.ctrlModify.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ModifyClick(mBinding.ctrlModify, this), ThrowableLogger)
        mBinding.ctrlReset.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ResetClick(mBinding.ctrlReset, this), ThrowableLogger)
        mBinding.ctrlSwitch.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(SwitchClick(mBinding.ctrlSwitch, this), ThrowableLogger)

        mBinding.ctrlCanvasLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(CanvasClick(mBinding.ctrlCanvasLl, this), ThrowableLogger)
        mBinding.ctrlMode.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ModeClick(mBinding.ctrlMode, this), ThrowableLogger)
        // Each picker change truncates the value to Int, updates its hint and immediately writes
        // it to every device.
        mBinding.ctrlSpeed.onNumberChangeListener {
            onChanged {
                mBinding.ctrlSpeedHint.text = "${it.toInt()}fps"
                writeSpeed(it.toInt())
            }
        }
        mBinding.ctrlBright.onNumberChangeListener {
            onChanged {
                mBinding.ctrlBrightHint.text = "${it.toInt()}%"
                writeBright(it.toInt())
            }
        }
        mBinding.ctrlRgb.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(RgbClick(mBinding.ctrlRgb, this), ThrowableLogger)
        mBinding.ctrlRate.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(RateClick(mBinding.ctrlRate, this), ThrowableLogger)
        mBinding.ctrlChip.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ChipClick(mBinding.ctrlChip, this), ThrowableLogger)
        mBinding.ctrlCount.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(CountClick(mBinding.ctrlCount, this), ThrowableLogger)
    }

    private fun initEvent() {
        // Both view-model flows are collected inside repeatOnLifecycle, so collection is cancelled
        // when the activity drops below STARTED and restarts with a new collector when it returns.
        val writeSharedFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeSharedFlow.collect(TableActivityLaunchRepeatCollectCollector(this, this@TableActivity))
            }
        }
        val nofitySharedFlow = getViewModel().nofitySharedFlow
        val notifyOwner = lifecycleOwner
        notifyOwner.lifecycleScope.launch {
            notifyOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                nofitySharedFlow.collect(TableActivityNotifyCollector(this, this@TableActivity))
            }
        }
        this.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { launchRepeatDefaultInner(this) }
        }
    }

    override fun onStart() {
        super.onStart()
        // A read is requested on every start, including returns from other screens; readParam
        // sends nothing unless exactly one device is resolved.
        lifecycleScope.launch { readParam() }
    }

    override fun finish() {
        super.finish()
        // Every resolved device is disconnected when the screen closes, after the base finish has
        // run.
        mAdressList.forEach { BleManager.get().disConnect(it) }
    }

    private fun deviceName() =
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            //名称
            mBinding.ctrlName.text = mAdressList[0].deviceName ?: ""

            //版本
            val v = "$mVersion"
            // Builds the label from the decimal digits: 21 gives V2.1, 123 gives V1.3 because only
            // the first and last digits are used, and a single digit 7 gives V0.7.
            mBinding.ctrlVersion.text =
                if (v.length > 1) "${getString(R.string.ctrl_verison)} V${v.first()}.${v.last()}"
                else "${getString(R.string.ctrl_verison)} V0.$mVersion"

            //密码
            DeviceMemoExt.queryById(mAdressList[0].deviceAddress)?.let {
                // Runs only when a stored record exists for this address; otherwise the empty
                // defaults stay and the memo view is left untouched.
                mPassword = it.inputPwd
                mMemo = it.inputMemo
                mBinding.ctrlMemo.text = it.inputMemo.ifEmpty { getString(R.string.home_nomemo) }
            }
        } else Unit

    /**
     * Sends the frame built from code 35 to the single device.
     */
    internal fun readParam() {
        if (mAdressList.isNotEmpty() && mAdressList.size == 1)
            getViewModel().writeData(
                mAdressList[0],
                mAdressList[0].tag,
                35.createFrame()
            )
    }

    private fun readMode() {
        lifecycleScope.launch {
            // Delays 200 ms, then sends the code 37 frame to the single device; updateParam calls
            // this when playMode is none of the handled values.
            delay(200)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1)
                getViewModel().writeData(
                    mAdressList.single(),
                    mAdressList.single().tag,
                    37.createFrame()
                )
        }
    }

    internal fun writeReset() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // Only the first device is addressed; the reset button is enabled only when there is
            // exactly one.
            getViewModel().writeData(
                mAdressList.first(),
                mAdressList.first().tag,
                32.createFrame()
            )
            // Waits one second after the write call, then closes the screen via finishView.
            delay(1000)
            finishView()
        }
    }

    internal fun modifyPassword(pwd: String) {
        this.mPassword = pwd
        showLoading(R.string.ble_write_start)
        // split("") yields empty strings at both ends plus each character; dropping the empties
        // and parsing each character as a decimal byte turns "1234" into bytes 1, 2, 3, 4. A
        // non-digit character makes toByte throw NumberFormatException.
        getViewModel().writeData(
            mAdressList.first(),
            mAdressList.first().tag,
            34.createFrame(
                pwd.split("").filterNot(String::isEmpty).map(String::toByte)
            )
        )
    }

    internal fun writePower() {
        this.lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    31.createFrame(
                        if (mSwitchChecked) listOf(1.toByte())
                        else listOf(0.toByte())
                    )
                )
                // Writes to successive devices are 200 ms apart; the flag flips only after every
                // device has been sent the same value.
                delay(200)
            }
            mSwitchChecked = !mSwitchChecked
            // The background follows the flag: accentOva while the next write would send 1,
            // blackOva while it would send 0.
            mBinding.ctrlSwitch.setBackgroundResource(if (mSwitchChecked) ResConst.accentOva else ResConst.blackOva)
        }
    }

    private fun writeSpeed(value: Int) {
        this.lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                // toByte keeps only the low 8 bits, so values above 127 go out as negative bytes,
                // e.g. 200 becomes -56 (bit pattern 0xC8); writeBright behaves the same.
                getViewModel().writeData(it, it.tag, 3.createFrame(listOf(value.toByte())))
            }
        }
    }

    private fun writeBright(value: Int) {
        this.lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    22.createFrame(listOf(value.toByte()))
                )
            }
        }
    }

    /**
     * value is parsed as a decimal string, so it must be a number from -128 to 127 or toByte
     * throws NumberFormatException; writeRate, writeChip and writeLed work the same way and differ
     * only in the command code.
     */
    internal fun writeRGB(value: String) {
        this.lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    38.createFrame(listOf(value.toByte()))
                )
            }
        }
    }

    internal fun writeRate(value: String) {
        this.lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    1.createFrame(listOf(value.toByte()))
                )
            }
        }
    }

    internal fun writeChip(value: String) {
        this.lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    5.createFrame(listOf(value.toByte()))
                )
            }
        }
    }

    internal fun writeLed(value: String) {
        this.lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    39.createFrame(listOf(value.toByte()))
                )
            }
        }
    }

    internal fun updateParam() {
        if (mConfig == null) return
        val config = mConfig!!
        // A reported switch value of 0 sets the flag to true, so the next writePower sends 1; any
        // other value makes it send 0.
        mSwitchChecked = config.switch == 0
        mBinding.ctrlSwitch.setBackgroundResource(if (config.switch == 0) ResConst.accentOva else ResConst.blackOva)
        // Canvas and mode widgets are first reset to their default icon, background and empty
        // hint, so only the one matching playMode is highlighted below.
        mBinding.ctrlCanvasImg.setImageResource(R.mipmap.icon_ctrl_canvas_7f)
        mBinding.ctrlCanvasImg.setBackgroundResource(ResConst.f7Ova)
        mBinding.ctrlCanvasHint.text = ""
        mBinding.ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_7f)
        mBinding.ctrlModeImg.setBackgroundResource(ResConst.f7Ova)
        mBinding.ctrlModeHint.text = ""
        // 0x00 and 0x01 highlight the mode widget with the all or multiple label, 0x03 highlights
        // the canvas widget, and 0x05 highlights mode with the test label. Any other value leaves
        // both at their defaults and requests the mode with readMode.
        when (config.playMode) {
            0x00,
            0x01 -> {
                mBinding.ctrlModeImg.setImageDrawable(null)
                mBinding.ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                mBinding.ctrlModeHint.text = getString(if (config.playMode == 0x00) R.string.mode_all else R.string.mode_multiple)
            }
            0x03 -> {
                mBinding.ctrlCanvasImg.setImageDrawable(null)
                mBinding.ctrlCanvasImg.setBackgroundResource(ResConst.accentOva)
                mBinding.ctrlCanvasHint.text = getString(R.string.mode_static)
            }
            0x05 -> {
                mBinding.ctrlModeImg.setImageDrawable(null)
                mBinding.ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                mBinding.ctrlModeHint.text = getString(R.string.mode_test)
            }
            else -> readMode()
        }
        mBinding.ctrlSpeed.setCurrentValue(config.speed)
        mBinding.ctrlSpeedHint.text = "${config.speed}fps"
        mBinding.ctrlBright.setCurrentValue(config.bright)
        mBinding.ctrlBrightHint.text = "${config.bright}%"
        // An index of -1 or lower leaves the hint unchanged; non-negative indexes are used
        // directly as list positions.
        if (config.rgbIndex > -1) mBinding.ctrlRgbHint.text = OPTION_RGB[config.rgbIndex].name
        if (config.rateIndex > -1) mBinding.ctrlRateHint.text = OPTION_RATE[config.rateIndex].name
        if (config.chipIndex > -1)
            // The chip index is matched against each option's value string rather than used as a
            // position, so 3 selects the option whose value is "3"; no match leaves the hint
            // unchanged.
            OPTION_CHIP.find { it.value == "${config.chipIndex}" }?.let { mBinding.ctrlChipHint.text = it.title }
        if (config.ledIndex > -1) mBinding.ctrlCountHint.text = OPTION_LED[config.ledIndex].name
    }

}
