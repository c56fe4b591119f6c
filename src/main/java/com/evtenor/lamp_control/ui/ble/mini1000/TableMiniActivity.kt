/*
 * Runs a BLE lamp control screen for one or more devices whose addresses arrive as one
 * comma-separated extra. initListener resolves those addresses to connected devices and wires
 * throttled buttons, number pickers and popups to writer methods. Each writer builds a frame from
 * a command byte and optional payload with createFrame and sends it through the shared
 * BluetoothViewModel. Whenever the screen starts, readParam queries a single device. Parsed
 * results from DecodeViewModel's parseSharedFlow go to TableMiniParseCollector, and updateParam
 * repaints the controls from mConfig and may send a follow-up mode or custom read.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.graphics.Color
import android.view.MotionEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.touches
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityTableMiniBinding
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TableMiniActivity : BaseVBActivity<ActivityTableMiniBinding>(R.layout.activity_table_mini) {

    /**
     * Holds one or more device addresses separated by commas; initListener splits it on "," before
     * resolving the devices.
     */
    val mAdress: String by extraString("adress")
    val mVersion: Int by extraInt("version")
    /**
     * Chooses the payload of the next power frame. writePower flips it after each send, and
     * updateParam sets it from the reported switch value.
     */
    private var mSwitchChecked = true
    var mPassword = ""
    var mMemo = ""
    /**
     * Stays null until a parsed configuration is assigned; popups then open with 0 defaults and
     * updateParam does nothing.
     */
    var mConfig: DeviceConfig? = null
    var rateTransitIndex = 0
    var rgbTransitIndex = 0
    /**
     * Must be assigned by initListener before deviceName, readParam, the writers or finish touch
     * it, or the lateinit access throws.
     */
    lateinit var mAdressList: List<BleDevice>

    override fun getViewModel(): BluetoothViewModel
        = ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    override fun getViewModelList(): List<DecodeViewModel>
        = mutableListOf(ViewModelProvider(this)[DecodeViewModel::class.java])

    override fun initData() {
        setToolbarVisibility(false)
        initEvent()

        deviceName()
    }

    override fun initListener() {
        // Screen state comes from the list returned for these addresses, and this call sets it.
        // Every writer loops over this list, so an address absent from it gets no frames.
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))

        mBinding.run {
            // Memo, password change and reset act on mAdressList.first(), so they are enabled only
            // when exactly one device is controlled.
            ctrlMemoIv.isEnabled = mAdressList.size == 1
            ctrlModify.isEnabled = mAdressList.size == 1
            ctrlReset.isEnabled = mAdressList.size == 1

            // throttleFirst passes the first tap and drops further taps within 1000 ms; the empty
            // error handler swallows stream errors instead of crashing.
            ctrlMemoIv.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    MemoPopup(this@TableMiniActivity, mPassword, mMemo).apply { deviceId = mAdressList.first().deviceAddress }
                        .placeFullScreen(Place.LEFT_BOTTOM, Align.CENTER_VERTICAL)
                        .animateEnter(AnimateEnter.RIGHT)
                        .animateExit(AnimateExit.LEFT)
                        .show()
                }, { })

            ctrlReset.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({ writeReset() }, { })

            ctrlModify.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    ModifyPopup(this@TableMiniActivity).apply { mPassword = this@TableMiniActivity.mPassword }
                        .placeFullScreen(Place.LEFT_BOTTOM, Align.CENTER_VERTICAL)
                        .animateEnter(AnimateEnter.RIGHT)
                        .animateExit(AnimateExit.LEFT)
                        .show()
                }, { })

            // The predicate only lets ACTION_DOWN events through, so one press gives one power
            // write, still throttled to one per second.
            ctrlSwitch.touches { it.action == MotionEvent.ACTION_DOWN }
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({ writePower() }, { })

            ctrlCanvas.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({ CanvasPopup(this@TableMiniActivity, mConfig?.run { Color.rgb(colorR, colorG, colorB) } ?: 0).show() }, { })

            ctrlMode.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({ ModePopup(this@TableMiniActivity, mConfig?.playMode ?: 0).show() }, { })

            ctrlCustom.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({ CustomPopup(this@TableMiniActivity, mConfig?.customMode ?: 0).show() }, { })

            // Every value change updates the hint at once and sends a speed frame to all devices;
            // this listener has no throttle.
            ctrlSpeed.onNumberChangeListener {
                onChanged {
                    ctrlSpeedHint.text = "L-$it"
                    writeSpeed(it)
                }
            }

            ctrlBright.onNumberChangeListener {
                onChanged {
                    ctrlBrightHint.text = "$it%"
                    writeBright(it)
                }
            }

            ctrlRgb.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({ RgbPopup(this@TableMiniActivity, mConfig?.rgbIndex ?: 0).show() }, { })

            ctrlRate.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({ RatePopup(this@TableMiniActivity, mConfig?.rateIndex ?: 0).show() }, { })
        }
    }

    private fun initEvent() {
        lifecycleScope.launch {
            // Both status and notify collectors only run while the lifecycle is at least STARTED.
            collectStatus(this@TableMiniActivity, lifecycleOwner, Lifecycle.State.STARTED, getViewModel().writeSharedFlow)
        }
        lifecycleScope.launch {
            collectDeviceNotify(this@TableMiniActivity, lifecycleOwner, Lifecycle.State.STARTED, getViewModel().nofitySharedFlow)
        }

        // This collector is not wrapped in repeatOnLifecycle, so parsed results still refresh the
        // parameters while the screen is stopped.
        lifecycleScope.launch {
            getViewModelList()[0].parseSharedFlow.collect(TableMiniParseCollector(this@TableMiniActivity))
        }
    }

    override fun onStart() {
        super.onStart()

        lifecycleScope.launch {
            // Runs on every start, so returning to the screen asks the device for fresh parameters
            // again.
            readParam()
        }
    }

    override fun finish() {
        super.finish()

        // Disconnects each controlled device after the activity begins finishing, whether or not a
        // write is still pending.
        mAdressList.forEach { BleManager.get().disConnect(it) }
    }

    private fun deviceName() {
        mBinding.run {
            // Name, version and memo are only filled in for a single device; with several devices
            // these views keep their layout values.
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                ctrlName.text = mAdressList[0].deviceName ?: ""
                val verison = mVersion.toString()
                // Only the first and last characters of the version are used, e.g. 12 shows V1.2
                // and 123 shows V1.3; a one-digit 5 shows V0.5.
                ctrlVersion.text = if (verison.length > 1) "${getString(R.string.ctrl_verison)} V${verison.first()}.${verison.last()}"
                else "${getString(R.string.ctrl_verison)} V0.$verison"
                // The stored password and memo feed the memo and modify popups; with no stored
                // record, mPassword and mMemo keep their empty defaults.
                DeviceMemoExt.queryById(mAdressList[0].deviceAddress)?.let {
                    mPassword = it.inputPwd
                    mMemo = it.inputMemo
                    ctrlMemo.text = it.inputMemo.ifEmpty { getString(R.string.home_nomemo) }
                }
            }
        }
    }

    /**
     * Sends command 0x23 with no payload to the single device; with several devices no read
     * happens.
     */
    fun readParam() {
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            val device = mAdressList.single()
            getViewModel().writeData(
                device, device.tag,
                createFrame(0x23)
            )
        }
    }

    private fun readMode() {
        lifecycleScope.launch {
            // The mode read goes out 200 ms after updateParam asks for it, not at once.
            delay(200)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                val device = mAdressList.single()
                getViewModel().writeData(
                    device, device.tag,
                    createFrame(0x25)
                )
            }
        }
    }

    private fun readCustom() {
        lifecycleScope.launch {
            delay(200)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                val device = mAdressList.single()
                getViewModel().writeData(
                    device, device.tag,
                    createFrame(0x31)
                )
            }
        }
    }

    fun writeReset() {
        showLoading(R.string.ble_write_start)
        // Uses first(), which throws on an empty list; the reset button is only enabled when the
        // list holds one device.
        getViewModel().writeData(
            mAdressList.first(), mAdressList.first().tag,
            createFrame(0x20)
        )
    }

    fun modifyPassword(pwd: String) {
        // The new password is kept before the write, so it is stored even if the write fails.
        mPassword = pwd
        showLoading(R.string.ble_write_start)
        getViewModel().writeData(
            mAdressList.first(), mAdressList.first().tag,
            createFrame(0x22, pwd.chunked(1).map(String::toByte))
        )
    }

    private fun writePower() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { device ->
                getViewModel().writeData(
                    device, device.tag,
                    createFrame(0x1F, mSwitchChecked.conditionIf(listOf<Byte>(0x01), listOf<Byte>(0x00)))
                )
                // Each device gets its frame 200 ms after the previous one. The switch state flips
                // only after the whole loop, so every device gets the same payload.
                delay(200)
            }
            mSwitchChecked = !mSwitchChecked
            mBinding.ctrlSwitch.setBackgroundResource(mSwitchChecked.conditionIf(ResConst.accentOva, ResConst.blackOva))
        }
    }

    private fun writeSpeed(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { device ->
                getViewModel().writeData(
                    device, device.tag,
                    createFrame(0x03, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    private fun writeBright(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { device ->
                getViewModel().writeData(
                    device, device.tag,
                    createFrame(0x16, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    fun writeRGB(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { device ->
                getViewModel().writeData(
                    device, device.tag,
                    createFrame(0x26, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    fun writeRate(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { device ->
                getViewModel().writeData(
                    device, device.tag,
                    createFrame(0x01, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    fun updateParam() {
        mConfig?.let { config ->
            var canvasHint: CharSequence
            var modeHint: CharSequence
            mBinding.run {
                // Keeps the next power toggle in step with the switch state the device reported.
                mSwitchChecked = config.switch == 0
                ctrlSwitch.setBackgroundResource((config.switch == 0).conditionIf(ResConst.accentOva, ResConst.blackOva))
                // All three tiles are first set to their inactive icon, background and empty hint,
                // so only the tile for the current play mode is highlighted. Play modes other than
                // 0 to 4 leave all three inactive.
                ctrlCanvasImg.setImageResource(R.mipmap.icon_ctrl_canvas_7f)
                ctrlCanvasImg.setBackgroundResource(ResConst.f7Ova)
                ctrlCanvasHint.text = ""
                ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_7f)
                ctrlModeImg.setBackgroundResource(ResConst.f7Ova)
                ctrlModeHint.text = ""
                ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_7f)
                ctrlCustomImg.setBackgroundResource(ResConst.f7Ova)
                ctrlCustomHint.text = ""

                when (config.playMode) {
                    0 -> {
                        ctrlModeImg.setImageDrawable(null)
                        ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                        modeHint = getString(R.string.mode_all)
                        ctrlModeHint.text = modeHint
                    }

                    1 -> {
                        ctrlModeImg.setImageDrawable(null)
                        ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                        modeHint = getString(R.string.mode_multiple)
                        ctrlModeHint.text = modeHint
                    }

                    // Mode 2 shows the mode icon without a hint and asks for the mode details with
                    // readMode.
                    2 -> {
                        ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_ff)
                        ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                        readMode()
                    }

                    // Mode 3 highlights the canvas tile rather than the mode tile, but still sends
                    // the mode read.
                    3 -> {
                        ctrlCanvasImg.setImageDrawable(null)
                        ctrlCanvasImg.setBackgroundResource(ResConst.accentOva)
                        canvasHint = getString(R.string.mode_static)
                        ctrlCanvasHint.text = canvasHint
                        readMode()
                    }

                    // Mode 4 highlights the custom tile and asks for the custom details with
                    // readCustom.
                    4 -> {
                        ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_ff)
                        ctrlCustomImg.setBackgroundResource(ResConst.accentOva)
                        readCustom()
                    }
                }

                ctrlSpeed.setCurrentValue(config.speed)
                ctrlSpeedHint.text = "L-${config.speed}"
                ctrlBright.setCurrentValue(config.bright)
                ctrlBrightHint.text = "${config.bright}%"
                // An index of -1 or below leaves the previous hint text unchanged; other values
                // index straight into the option list.
                if (config.rgbIndex > -1) {
                    ctrlRgbHint.text = OPTION_RGB[config.rgbIndex].name
                }
                if (config.rateIndex > -1) {
                    ctrlRateHint.text = OPTION_RATE[config.rateIndex].name
                }
            }
        }
    }

}
