/*
 * Lets the user control one or more BLE lamps whose addresses arrive as a comma-separated extra,
 * by sending frames built with createFrame through the shared BluetoothViewModel. Clicks, touches
 * and seek-bar releases become RxBinding streams; each stream calls a write or read method, and
 * most of those loop over every connected device. Three coroutines started in initEvent collect
 * the view model's write, notify and parse flows, and the parse collector reports back to this
 * activity. Reads go out only when exactly one device is connected, and updateParam fills the
 * controls from mConfig. finish disconnects every device in mAdressList.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.app.AlertDialog
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.EditText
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
import com.evtenor.lamp_control.databinding.ActivityControlMiniBinding
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class ControlMiniActivity : BaseVBActivity<ActivityControlMiniBinding>(R.layout.activity_control_mini) {

    /**
     * Holds one or more addresses joined by commas; initListener splits it to look up the
     * connected devices.
     */
    val mAdress: String by extraString("adress")
    val mVersion: Int by extraInt("version")
    /**
     * Assigned in initListener; deviceName and updateVersion read it, so they need initListener to
     * have run first.
     */
    lateinit var mAdressList: List<BleDevice>
    /**
     * Device state shown by updateParam, which does nothing while this is null.
     */
    var mConfig: DeviceConfig? = null

    /**
     * Index of the last rate option picked in the dialog.
     */
    var rateTransitIndex = 0
    var rgbTransitIndex = 0
    /**
     * Filled from the stored memo record in deviceName and prefilled into the password dialog.
     */
    var mPassword = ""
    var mMemo = ""

    /**
     * Comes from ShareViewModelStoreOwner's store rather than this activity's, unlike
     * DecodeViewModel below.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner).get(BluetoothViewModel::class.java)

    /**
     * A new list is built on each call, but ViewModelProvider(this) returns the same
     * DecodeViewModel for this activity each time.
     */
    override fun getViewModelList(): List<DecodeViewModel> =
        mutableListOf(ViewModelProvider(this).get(DecodeViewModel::class.java))

    override fun initData() {
        initTitle(getString(R.string.ctrl_title))

        initEvent()
        deviceName()
        updateVersion()
    }

    override fun initListener() {
        // Only devices the view model reports as connected are kept, so the list can be shorter
        // than the address string or even empty.
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))

        // throttleFirst passes the first click and drops any more within 1000 ms, so a double tap
        // sends one command.
        mBinding.ctrlMemoLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(OneClickMemoConsumer(mBinding.ctrlMemoLl, this, mBinding), ErrorPrinter)
        mBinding.ctrlReset.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                writeReset()
            }, { it.printStackTrace() })
        // The dialog's field starts with the stored password and accepts only numeric input; the
        // OK button hands the text to modifyPassword.
        mBinding.ctrlModify.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                val input = EditText(this).apply {
                    inputType = InputType.TYPE_CLASS_NUMBER
                    setText(mPassword)
                }
                AlertDialog.Builder(this)
                    .setView(input)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        modifyPassword(input.text.toString())
                    }
                    .show()
            }, { it.printStackTrace() })
        // The switch consumes its touches; the checked state is flipped after the command is sent
        mBinding.ctrlSwitch.touches { true }
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                writePower()
            }, { it.printStackTrace() })

        mBinding.ctrlCanvasLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                startActivity(
                    Intent(this, PaletteMiniActivity::class.java).putExtra("adress", mAdress)
                )
            }, { it.printStackTrace() })
        mBinding.ctrlModeLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                readMode()
            }, { it.printStackTrace() })
        mBinding.ctrlCustomLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                readCustom()
            }, { it.printStackTrace() })

        // Showing or hiding the speed bar sends nothing, so a shorter 300 ms throttle is used.
        mBinding.ctrlSpeedLl.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe({
                mBinding.ctrlSpeed.visibility =
                    if (mBinding.ctrlSpeed.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }, { it.printStackTrace() })
        // While the thumb is dragged only the labels change; one write is sent when the finger
        // lifts.
        mBinding.ctrlSpeed.onSeekBarChangeListener {
            onProgressChanged { _, p0, _ ->
                mBinding.ctrlSpeedHint.text = p0.toString()
                mBinding.ctrlSpeedValue.text = "L-$p0"
            }
            onStopTrackingTouch {
                writeSpeed(it.progress)
            }
        }
        mBinding.ctrlBrightLl.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe({
                mBinding.ctrlBright.visibility =
                    if (mBinding.ctrlBright.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }, { it.printStackTrace() })
        mBinding.ctrlBright.onSeekBarChangeListener {
            onProgressChanged { _, p0, _ ->
                mBinding.ctrlBrightHint.text = p0.toString()
                mBinding.ctrlBrightValue.text = "$p0%"
            }
            onStopTrackingTouch {
                writeBright(it.progress)
            }
        }

        // The dialog's which is a position in OPTION_RGB and is sent as that index, e.g. the
        // fourth entry sends 3.
        mBinding.ctrlRgbLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                AlertDialog.Builder(this)
                    .setItems(OPTION_RGB.map { it.name }.toTypedArray()) { _, which ->
                        rgbTransitIndex = which
                        mBinding.ctrlRgb.text = OPTION_RGB[which].name
                        writeRGB(which.toString())
                    }
                    .show()
            }, { it.printStackTrace() })
        mBinding.ctrlRateLl.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                AlertDialog.Builder(this)
                    .setItems(OPTION_RATE.map { it.name }.toTypedArray()) { _, which ->
                        rateTransitIndex = which
                        mBinding.ctrlRate.text = OPTION_RATE[which].name
                        writeRate(which.toString())
                    }
                    .show()
            }, { it.printStackTrace() })
    }

    /**
     * Collecting a SharedFlow never completes by itself, so each collection gets its own launch;
     * within one coroutine the later ones would never start.
     */
    private fun initEvent() {
        lifecycleScope.launch {
            repeatMiniStatus(lifecycleOwner, Lifecycle.State.STARTED, getViewModel().writeSharedFlow)
        }
        lifecycleScope.launch {
            repeatDeviceNotify(lifecycleOwner, Lifecycle.State.STARTED, getViewModel().nofitySharedFlow)
        }

        lifecycleScope.launch {
            getViewModelList()[0].parseSharedFlow.collect(ControlMiniParseCollector(this@ControlMiniActivity))
        }
    }

    /**
     * Parameters are requested again each time the activity returns to the started state.
     */
    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            readParam()
        }
    }

    /**
     * Each device in mAdressList is disconnected once the activity finishes.
     */
    override fun finish() {
        super.finish()
        mAdressList.forEach {
            BleManager.get().disConnect(it)
        }
    }

    private fun deviceName() {
        // Name and memo are shown only for a single device; with several, the defaults from the
        // layout stay.
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            mBinding.ctrlName.text = mAdressList[0].deviceName ?: ""

            DeviceMemoExt.queryById(mAdressList[0].deviceAddress)?.let {
                mPassword = it.inputPwd
                mMemo = it.inputMemo
                // An empty memo shows the home_nomemo text instead.
                mBinding.ctrlMemo.text = it.inputMemo.ifEmpty {
                    getString(R.string.home_nomemo)
                }
            }
        }
    }

    fun readParam() {
        // A read is sent only when exactly one device is connected; with none or several, no
        // request goes out.
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            getViewModel().writeData(
                mAdressList.single(), mAdressList.single().tag, createFrame(0x23)
            )
        }
    }

    fun readMode() {
        lifecycleScope.launch {
            // Waits 200 ms before the read, after the click that triggered it.
            delay(200)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(
                    mAdressList.single(), mAdressList.single().tag, createFrame(0x25)
                )
            }
        }
    }

    fun readCustom() {
        lifecycleScope.launch {
            delay(200)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(
                    mAdressList.single(), mAdressList.single().tag, createFrame(0x31)
                )
            }
        }
    }

    fun writeReset() {
        showLoading(R.string.ble_write_start)

        // first() throws NoSuchElementException when no device is connected, and only that one
        // device is reset.
        getViewModel().writeData(
            mAdressList.first(), mAdressList.first().tag, createFrame(0x20)
        )
    }

    fun modifyPassword(pwd: String) {
        // The password is stored before sending, so the dialog reopens with the new value even
        // before the device answers.
        mPassword = pwd
        showLoading(R.string.ble_write_start)

        getViewModel().writeData(
            mAdressList.first(), mAdressList.first().tag, createFrame(
                0x22, pwd.chunked(1).map { it.toByte() }
            )
        )
    }

    private fun writePower() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)

            // Each device gets its own frame, with a 200 ms pause after each write, so the loop
            // takes about 200 ms per device.
            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag, createFrame(0x1f, conditionIf(
                        mBinding.ctrlSwitch.isChecked, listOf(1.toByte()), listOf(0.toByte())
                    ))
                )
                delay(200)
            }

            // The flip happens only after all devices are written; if the coroutine is cancelled
            // during a delay, the switch keeps its old state.
            mBinding.ctrlSwitch.isChecked = !mBinding.ctrlSwitch.isChecked
        }
    }

    private fun writeSpeed(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)

            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag, createFrame(0x03, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    private fun writeBright(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)

            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag, createFrame(0x16, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    fun writeRGB(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)

            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag, createFrame(0x26, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    fun writeRate(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)

            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag, createFrame(0x01, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    fun updateParam() {
        mConfig?.let {
            // A switch value of 0 checks the switch; any other value unchecks it.
            mBinding.ctrlSwitch.isChecked = it.switch == 0

            // The labels are set here as well as the bar, matching the formats used while
            // dragging.
            mBinding.ctrlSpeed.progress = it.speed
            mBinding.ctrlSpeedHint.text = it.speed.toString()
            mBinding.ctrlSpeedValue.text = "L-${it.speed}"
            mBinding.ctrlBright.progress = it.bright
            mBinding.ctrlBrightHint.text = it.bright.toString()
            mBinding.ctrlBrightValue.text = "${it.bright}%"

            // An index of -1 leaves the label as it is; any other index must lie within the option
            // list.
            if (it.rgbIndex > -1) mBinding.ctrlRgb.text = OPTION_RGB[it.rgbIndex].name
            if (it.rateIndex > -1) mBinding.ctrlRate.text = OPTION_RATE[it.rateIndex].name
        }
    }

    private fun updateVersion() {
        // Uses the first digit and the last digit, e.g. 12 gives V1.2 and 123 gives V1.3, while a
        // single digit 5 gives V0.5. mAdressList[0] throws when the list is empty.
        if (mVersion > 0) mBinding.ctrlName.text =
            "${mAdressList[0].deviceName ?: ""} ${mVersion.toString().run {
                when {
                    length > 1 -> "V${first()}.${last()}"
                    else -> "V0.$this"
                }
            }}"
    }
}
