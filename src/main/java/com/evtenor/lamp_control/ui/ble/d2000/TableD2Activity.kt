/*
 * Lets the user control one or several connected BLE lamps, given as a comma-separated address
 * list. initListener resolves the addresses into connected devices and wires throttled buttons
 * that open sibling screens, open dialogs or write command frames; the speed and brightness
 * pickers write directly. Every write goes through the shared BluetoothViewModel's writeData,
 * using a one-byte command code built with createFrame. Reads and per-device settings (memo,
 * password, reset) need exactly one device, while settings writes go to every listed device. The
 * collectors started in initEvent receive this activity, and updateParam and updateLamp redraw the
 * screen from mConfig.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityTableD2Binding
import com.evtenor.lamp_control.model.TwoDConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.encodeUtf8
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.other.showLampDialog
import com.evtenor.lamp_control.other.showModifyPwdDialog
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Internal members are reachable by the listener objects (MemoClickConsumer, PasswordModifier,
 * ResetAction and the select listeners) that are handed this activity.
 */
class TableD2Activity : BaseVBActivity<ActivityTableD2Binding>(R.layout.activity_table_d2) {

    /**
     * Comma-separated device addresses from the "adress" extra, for example "A,B"; split again in
     * initListener.
     */
    internal val mAdress by extraString("adress")
    /**
     * Firmware version as a plain integer; deviceName renders its first and last decimal digits.
     */
    private val mVersion by extraInt("version")
    /**
     * Only the addresses that getConnectedDevices returns, so it may hold fewer entries than
     * mAdress. It is assigned in initListener, and deviceName, readParam and finish all read it
     * afterwards.
     */
    internal lateinit var mAdressList: List<BleDevice>

    /**
     * Chooses the power payload in writePower (true sends 0x01, false sends 0x00) and the switch
     * background (accent when true, black when false).
     */
    private var mSwitchChecked = true
    internal var chipTransitIndex = 0
    internal var rgbTransitIndex = 0
    internal var rateTransitIndex = 0
    /**
     * Loaded from DeviceMemoExt for a single device, prefilled in the modify dialog and replaced
     * by modifyPassword.
     */
    internal var mPassword = ""
    internal var mMemo = ""
    /**
     * Stays null until something assigns it. Handlers that need it either do nothing or fall back
     * to 0 while it is null.
     */
    internal var mConfig: TwoDConfig? = null

    /**
     * The ViewModel comes from a store owner shared across screens, so every call and every screen
     * get the same BluetoothViewModel and its flows.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner).get(BluetoothViewModel::class.java)

    /**
     * DecodeViewModel is scoped to this activity alone.
     */
    override fun getViewModelList(): List<DecodeViewModel> =
        mutableListOf(ViewModelProvider(this).get(DecodeViewModel::class.java))

    override fun initData() {
        setToolbarVisibility(false)
        initEvent()

        // deviceName reads mAdressList, which only initListener assigns, so this works only after
        // initListener has run.
        deviceName()
    }

    override fun initListener() {
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))

        // Memo, password and reset write to the first device only, so they are enabled just when
        // exactly one device is connected.
        mBinding.ctrlMemoIv.isEnabled = mAdressList.size == 1
        mBinding.ctrlModify.isEnabled = mAdressList.size == 1
        mBinding.ctrlReset.isEnabled = mAdressList.size == 1

        // throttleFirst passes the first click and drops any further clicks within the next
        // second. Errors go to ErrorPrinter here, while the other buttons ignore errors with an
        // empty lambda.
        mBinding.ctrlMemoIv.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(MemoClickConsumer(view, this, mBinding), ErrorPrinter)
        }
        mBinding.ctrlModify.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    showModifyPwdDialog(mPassword, onSure = PasswordModifier(this))
                }, { })
        }
        mBinding.ctrlReset.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    showHintDialog(hint = getString(R.string.ctrl_reset_hint), onSure = ResetAction(this))
                }, { })
        }
        mBinding.ctrlSwitch.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    writePower()
                }, { })
        }
        mBinding.ctrlCanvasLl.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The palette screen gets the connected addresses joined back into one string.
                    // An address that was not connected is not passed on.
                    open<PaletteD2Activity> { bundle ->
                        mAdressList.joinToString(",") {
                            it.deviceAddress
                        }.let {
                            bundle.putString("adress", it)
                        }
                    }
                }, { })
        }
        mBinding.ctrlMode.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Opening a mode screen sets the switch state to true and redraws it in the
                    // accent colour before navigating.
                    mSwitchChecked = true
                    mBinding.ctrlSwitch.setBackgroundResource(if (mSwitchChecked) ResConst.accentOva else ResConst.blackOva)

                    open<ModeD2Activity> { bundle ->
                        mAdressList.joinToString(",") {
                            it.deviceAddress
                        }.let {
                            bundle.putString("adress", it)
                        }
                        // Type 0 matches mode 0 in updateParam, and the SD card button sends type
                        // 3, matching mode 3. The count is 0 when no config has been received.
                        bundle.putInt("type", 0)
                        bundle.putInt("count", mConfig?.getSdCount() ?: 0)
                    }
                }, { })
        }
        mBinding.ctrlCard.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    mSwitchChecked = true
                    mBinding.ctrlSwitch.setBackgroundResource(if (mSwitchChecked) ResConst.accentOva else ResConst.blackOva)

                    open<ModeD2Activity> { bundle ->
                        mAdressList.joinToString(",") {
                            it.deviceAddress
                        }.let {
                            bundle.putString("adress", it)
                        }
                        bundle.putInt("type", 3)
                        bundle.putInt("count", mConfig?.getSdCount() ?: 0)
                    }
                }, { })
        }
        mBinding.ctrlCustom.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    mSwitchChecked = true
                    mBinding.ctrlSwitch.setBackgroundResource(if (mSwitchChecked) ResConst.accentOva else ResConst.blackOva)

                    open<CustomD2Activity> { bundle ->
                        mAdressList.joinToString(",") {
                            it.deviceAddress
                        }.let {
                            bundle.putString("adress", it)
                        }
                        // the lamp's geometry for the preview
                        mConfig?.let {
                            bundle.putInt("lamp", it.lampMode)
                            bundle.putInt("way", it.lampWay)
                            bundle.putInt("width", it.lampWidth)
                            bundle.putInt("height", it.lampHeight)
                        }
                    }
                }, { })
        }

        // The picker value is shown as fps and sent as one byte, which keeps only its low 8 bits,
        // so 200 becomes 0xC8.
        mBinding.ctrlSpeed.onNumberChangeListener {
            onChanged {
                it.toInt().let { value ->
                    mBinding.ctrlSpeedHint.text = "${value}fps"
                    writeSpeed(value)
                }
            }
        }
        mBinding.ctrlBright.onNumberChangeListener {
            onChanged {
                it.toInt().let { value ->
                    mBinding.ctrlBrightHint.text = "${value}%"
                    writeBright(value)
                }
            }
        }
        mBinding.ctrlRgb.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The dialog preselects the stored index, or the first entry when mConfig is
                    // null.
                    showListDialog(index = mConfig?.rgbIndex ?: 0, items = OPTION_RGB.map { it.name }, listener = RgbSelectListener(this))
                }, { })
        }
        mBinding.ctrlRate.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    showListDialog(index = mConfig?.rateIndex ?: 0, items = OPTION_RATE.map { it.name }, listener = RateSelectListener(this))
                }, { })
        }
        mBinding.ctrlChip.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // the chip is matched by its value
                    showListDialog(
                        index = OPTION_CHIP.indexOfFirst { it.value == mConfig?.chipIndex.toString() },
                        items = OPTION_CHIP.map { it.title },
                        listener = ChipSelectListener(this)
                    )
                }, { })
        }
        mBinding.ctrlLamp.let { view ->
            view.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // the lamp's geometry, once the lamp has reported it
                    mConfig?.let {
                        // Before a config exists, clicking this button does nothing.
                        showLampDialog(it.lampMode, it.lampWay, it.lampWidth, it.lampHeight, it.ledCount, LampSettingListener(it, this@TableD2Activity))
                    }
                }, { })
        }
    }

    private fun initEvent() {
        // All three collectors are given Lifecycle.State.STARTED and this activity, so incoming
        // data can reach the update methods here.
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            writeOwner.repeatLoadStatus(Lifecycle.State.STARTED, getViewModel().writeSharedFlow, this@TableD2Activity)
        }
        val notifyOwner = lifecycleOwner
        notifyOwner.lifecycleScope.launch {
            notifyOwner.repeatNotify(Lifecycle.State.STARTED, getViewModel().nofitySharedFlow, this@TableD2Activity)
        }
        lifecycleScope.launch {
            repeatParse(Lifecycle.State.STARTED, this@TableD2Activity)
        }
    }

    override fun onStart() {
        super.onStart()
        // The read is repeated on every start, so coming back from the mode, palette or custom
        // screens fetches fresh state.
        lifecycleScope.launch {
            readParam()
        }
    }

    /**
     * Every listed device is disconnected whenever this screen finishes, including after a reset.
     */
    override fun finish() {
        super.finish()
        mAdressList.forEach {
            BleManager.get().disConnect(it)
        }
    }

    private fun deviceName() {
        // The size check alone decides this; name, version and memo are shown only for a single
        // device.
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            mBinding.ctrlName.text = mAdressList[0].deviceName ?: ""
            // Examples: version 12 gives "V1.2", version 5 gives "V0.5", and version 123 gives
            // "V1.3" because the middle digits are dropped.
            mVersion.toString().let {
                mBinding.ctrlVersion.text = if (it.length > 1) {
                    getString(R.string.ctrl_verison) + " V${it.first()}.${it.last()}"
                } else {
                    getString(R.string.ctrl_verison) + " V0.$it"
                }
            }

            // When no record exists for the address, the password and memo stay empty and the memo
            // text is left untouched.
            DeviceMemoExt.queryById(mAdressList[0].deviceAddress)?.also {
                mPassword = it.inputPwd
                mMemo = it.inputMemo

                // An empty stored memo shows the placeholder string instead.
                mBinding.ctrlMemo.text = it.inputMemo.ifEmpty {
                    getString(R.string.home_nomemo)
                }
            }
        }
    }

    private fun readParam() {
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            // Sends command 0x23 with no payload, and only when a single device is connected.
            getViewModel().writeData(
                mAdressList[0],
                mAdressList[0].tag,
                0x23.createFrame()
            )
        }
    }

    /**
     * Internal so that other classes can request command 0x41; it sends nothing unless exactly one
     * device is connected.
     */
    internal fun readLamp() {
        lifecycleScope.launch {
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(
                    mAdressList.first(),
                    mAdressList.first().tag,
                    0x41.createFrame()
                )
            }
        }
    }

    /**
     * Called from updateParam when the mode is 3, sending 0xef to the single device.
     */
    private fun readChip() {
        lifecycleScope.launch {
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(
                    mAdressList.single(),
                    mAdressList.single().tag,
                    0xef.createFrame()
                )
            }
        }
    }

    /**
     * Sends the memo's UTF-8 bytes under 0xf1 to the first device. The caller relies on the memo
     * button being enabled only for one device.
     */
    internal fun writeMemo(input: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            getViewModel().writeData(
                mAdressList.first(),
                mAdressList.first().tag,
                0xf1.createFrame(input.encodeUtf8())
            )
        }
    }

    /**
     * Sends 0x20 to the first device, then waits one second before finishView closes the screen.
     */
    internal fun writeReset() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            getViewModel().writeData(
                mAdressList.first(),
                mAdressList.first().tag,
                0x20.createFrame()
            )
            delay(1000L)
            finishView()
        }
    }

    /**
     * Runs outside a coroutine and sends the password digit by digit. chunked(1) splits it into
     * one-character strings, and String.toByte parses each as a decimal number, so "1234" becomes
     * bytes 1, 2, 3, 4 and any non-digit character throws NumberFormatException.
     */
    internal fun modifyPassword(pwd: String) {
        mPassword = pwd
        showLoading(R.string.ble_write_start)
        getViewModel().writeData(
            mAdressList.first(),
            mAdressList.first().tag,
            0x22.createFrame(pwd.chunked(1).map { it.toByte() })
        )
    }

    /**
     * Trace: with mSwitchChecked true, every device receives 0x1f [0x01] with 200 ms between
     * devices. The flag then flips to false and the switch turns black.
     */
    internal fun writePower() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // The spread into listOf iterates over a fresh list built from mAdressList when the
            // write starts.
            listOf(*mAdressList.toTypedArray()).forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    0x1f.createFrame(if (mSwitchChecked) listOf(0x01.toByte()) else listOf(0x00.toByte()))
                )
                delay(200L)
            }
            mSwitchChecked = !mSwitchChecked
            mBinding.ctrlSwitch.setBackgroundResource(if (mSwitchChecked) ResConst.accentOva else ResConst.blackOva)
        }
    }

    /**
     * Unlike the power and LED writes, this loop puts no delay between devices.
     */
    private fun writeSpeed(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            listOf(*mAdressList.toTypedArray()).forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    0x03.createFrame(listOf(value.toByte()))
                )
            }
        }
    }

    private fun writeBright(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            listOf(*mAdressList.toTypedArray()).forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    0x16.createFrame(listOf(value.toByte()))
                )
            }
        }
    }

    /**
     * String.toByte parses the value as a decimal number, so "2" becomes byte 2 and a non-numeric
     * value throws. writeRate and writeChip parse their values the same way.
     */
    internal fun writeRGB(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            listOf(*mAdressList.toTypedArray()).forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    0x26.createFrame(listOf(value.toByte()))
                )
            }
        }
    }

    /**
     * Same single-byte write as writeRGB, but under command 0x01.
     */
    internal fun writeRate(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            listOf(*mAdressList.toTypedArray()).forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    0x01.createFrame(listOf(value.toByte()))
                )
            }
        }
    }

    /**
     * Same single-byte write, but under command 0x05.
     */
    internal fun writeChip(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            listOf(*mAdressList.toTypedArray()).forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    0x05.createFrame(listOf(value.toByte()))
                )
            }
        }
    }

    /**
     * Sends nothing while mConfig is null. The payload is 6 bytes: mode, the two bytes of width,
     * the two bytes of height, then way. For example, a 64-wide matrix becomes mode, the two bytes
     * of 64, the two bytes of the height, and way.
     */
    internal fun writeLamp() {
        lifecycleScope.launch {
            mConfig?.apply {
                showLoading(R.string.ble_write_start)
                val width = lampWidth.to2Bytes()
                val height = lampHeight.to2Bytes()
                listOf(*mAdressList.toTypedArray()).forEach {
                    getViewModel().writeData(
                        it,
                        it.tag,
                        0x40.createFrame(listOf<Byte>(
                                lampMode.toByte(),
                                width[0],
                                width[1],
                                height[0],
                                height[1],
                                lampWay.toByte()
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * All devices are handled in one coroutine, and writeLedCoroutine suspends on its delay, so
     * the writes run one after another rather than in parallel.
     */
    internal fun writeLed(value: Int) {
        lifecycleScope.launch {
            listOf(*mAdressList.toTypedArray()).forEachIndexed { index, it ->
                writeLedCoroutine(value, index, it)
            }
        }
    }

    /**
     * The LED count (0x27, two bytes, low first) to one lamp; each after the first waits 200 ms.
     */
    private suspend fun writeLedCoroutine(value: Int, index: Int, device: BleDevice) {
        if (index > 0) delay(200L)
        showLoading(R.string.ble_write_start)
        getViewModel().writeData(device, device.tag, 0x27.createFrame(value.to2Bytes().toList()))
    }

    /**
     * Opens one of this family's screens with the extras the caller puts in.
     */
    private inline fun <reified T : Activity> open(extras: (Bundle) -> Unit) =
        startActivity(Intent(this, T::class.java).putExtras(Bundle().also(extras)))

    /**
     * Does nothing until mConfig exists. It first resets all four mode tiles to the inactive look,
     * then highlights only the tile for the current mode.
     */
    internal fun updateParam() {
        mConfig?.apply {
            mBinding.apply {
                // switch == 0 sets the flag to true and paints the switch in the accent colour, so
                // the next press sends payload 0x01.
                mSwitchChecked = switch == 0
                mBinding.ctrlSwitch.setBackgroundResource(if (switch == 0) ResConst.accentOva else ResConst.blackOva)

                ctrlCanvasImg.setImageResource(R.mipmap.icon_ctrl_canvas_7f)
                ctrlCanvasImg.setBackgroundResource(ResConst.f7Ova)
                ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_7f)
                ctrlModeImg.setBackgroundResource(ResConst.f7Ova)
                ctrlModeHint.text = ""
                ctrlCardImg.setImageResource(R.mipmap.icon_ctrl_sd_7f)
                ctrlCardImg.setBackgroundResource(ResConst.f7Ova)
                ctrlCardHint.text = ""
                ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_7f)
                ctrlCustomImg.setBackgroundResource(ResConst.f7Ova)

                // A mode outside 0 to 3 leaves every tile inactive, and any playMode or sdMode
                // without a case leaves its hint empty.
                when (mode) {
                    0 -> {
                        ctrlModeImg.setImageDrawable(null)
                        ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                        when (playMode) {
                            0 -> {
                                ctrlModeHint.text = getString(R.string.mode_all)
                            }
                            1 -> {
                                // current is zero-based and shown one-based, so playMode 1 with
                                // current 2 displays the single-mode label followed by 3.
                                ctrlModeHint.text = getString(R.string.mode_single) + (current + 1).toString()
                            }
                            2 -> {
                                ctrlModeHint.text = getString(R.string.mode_multiple)
                            }
                        }
                    }
                    1 -> {
                        ctrlCanvasImg.setImageResource(R.mipmap.icon_ctrl_canvas_ff)
                        ctrlCanvasImg.setBackgroundResource(ResConst.accentOva)
                    }
                    2 -> {
                        ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_ff)
                        ctrlCustomImg.setBackgroundResource(ResConst.accentOva)
                    }
                    3 -> {
                        ctrlCardImg.setImageDrawable(null)
                        ctrlCardImg.setBackgroundResource(ResConst.accentOva)
                        when (sdMode) {
                            0 -> {
                                ctrlCardHint.text = getString(R.string.mode_all)
                            }
                            1 -> {
                                ctrlCardHint.text = getString(R.string.mode_single) + (sdCurrent + 1).toString()
                            }
                        }

                        // The chip is read only in mode 3, the SD card mode.
                        readChip()
                    }
                }

                // SD card mode has no RGB, rate or lamp settings
                ctrlRgb.isVisible = mode != 3
                ctrlRate.isVisible = mode != 3
                ctrlLamp.isVisible = mode != 3

                // Speed and brightness are pushed into the pickers and their hint labels together
                // so that both show the same value.
                ctrlSpeed.setCurrentValue(speed)
                ctrlSpeedHint.text = "${speed}fps"

                ctrlBright.setCurrentValue(bright)
                ctrlBrightHint.text = "${bright}%"

                // An index of -1 leaves the previous hint text in place.
                if (rgbIndex > -1) {
                    ctrlRgbHint.text = OPTION_RGB[rgbIndex].name
                }
                if (rateIndex > -1) {
                    ctrlRateHint.text = OPTION_RATE[rateIndex].name
                }
                // The chip is looked up by value text, not by position; a value with no matching
                // option leaves the hint unchanged.
                if (chipIndex > -1) {
                    OPTION_CHIP.firstOrNull { beanItem ->
                        beanItem.value == chipIndex.toString()
                    }?.let {
                        ctrlChipHint.text = it.title
                    }
                }
            }
        }
    }

    /**
     * A strip (lampMode 0) hides the image and shows its LED count. A matrix (lampMode 1) shows
     * the wiring icon tinted with the light colour, plus width x height. Any other lampMode leaves
     * the lamp row unchanged.
     */
    internal fun updateLamp() {
        mConfig?.apply {
            mBinding.apply {
                when (lampMode) {
                    0 -> {
                        ctrlLampImg.visibility = View.GONE
                        ctrlLampHint.text = getString(R.string.lamp_type_strip) + " " + ledCount
                    }
                    1 -> {
                        ctrlLampImg.visibility = View.VISIBLE
                        // lampWay is used directly as an index into LINE_WAY.
                        ctrlLampImg.setImageResource(LINE_WAY[lampWay].mode)
                        ctrlLampImg.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)
                        ctrlLampHint.text = getString(R.string.lamp_type_matrix) + " " + lampWidth + " x " + lampHeight
                    }
                }
            }
        }
    }
}
