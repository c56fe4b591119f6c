/*
 * Runs the control screen for one or more connected DMX controllers whose addresses arrive as a
 * comma-separated extra. Each button, picker or slider builds a command frame with createFrame and
 * sends it through the shared BluetoothViewModel to every device in mAdressList. Memo, password,
 * reset and the parameter read are used only with a single device. In that case onStart sends a
 * read frame, and the status, notify and parse flows started in initEvent carry the replies back.
 * updateParam then redraws the screen from mConfig. initListener must assign mAdressList before
 * deviceName, readParam or any write touches it.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP512
import com.evtenor.lamp_control.constants.OPTION_GAMMA
import com.evtenor.lamp_control.constants.OPTION_RGBW
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.optionType
import com.evtenor.lamp_control.constants.optionWhite
import com.evtenor.lamp_control.databinding.ActivityControlDmxBinding
import com.evtenor.lamp_control.dialog.showDetailDialog
import com.evtenor.lamp_control.model.DmxConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.encodeUtf8
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.other.setOptionDialogHelper
import com.evtenor.lamp_control.other.showModifyPwdDialog
import com.evtenor.lamp_control.viewmodel.DmxViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ControlDmxActivity : BaseVBActivity<ActivityControlDmxBinding>(R.layout.activity_control_dmx) {

    /**
     * Resolved against a shared ViewModelStoreOwner rather than this activity, so every screen
     * that uses that owner gets the same BluetoothViewModel instance, with its connections and
     * flows.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner).get(BluetoothViewModel::class.java)

    /**
     * Scoped to this activity, so repeated calls return the same DmxViewModel even though each
     * call builds a new list; initEvent reads element 0.
     */
    override fun getViewModelList(): MutableList<DmxViewModel> =
        mutableListOf(ViewModelProvider(this).get(DmxViewModel::class.java))

    /**
     * Comma-separated device addresses; initListener splits them, and the raw string is forwarded
     * unchanged to the screens this one opens.
     */
    internal val mAdress by extraString("adress")
    /**
     * Firmware version as a two-digit number such as 21. It gates the remote button (22 and up),
     * the white and gamma row (21 and up) and the choice of coding screen.
     */
    private val mVersion by extraInt("version")

    /**
     * Holds only the devices that are currently connected among the requested addresses. Reading
     * it before initListener assigns it throws UninitializedPropertyAccessException.
     */
    internal lateinit var mAdressList: List<BleDevice>

    /**
     * Decides the byte the next power write sends: true sends 1, false sends 0. writePower flips
     * it after sending, and updateParam sets it to true when the device reports switch 0.
     */
    private var mSwitchChecked = true

    internal var pairDialog: BottomDialog? = null
    internal var pairHint: TextView? = null
    internal var pairButton: Button? = null

    /**
     * Both are loaded from the stored DeviceMemoExt record in deviceName; mPassword is replaced
     * locally whenever modifyPassword runs.
     */
    internal var mPassword: String = ""
    internal var mMemo: String = ""

    override fun initData() {
        setToolbarVisibility(false)
        initEvent()
        deviceName()
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))

        // These three actions write only to mAdressList.first(), so they are enabled only when
        // exactly one device is connected.
        mBinding.ctrlMemoIv.isEnabled = (mAdressList.size == 1)
        mBinding.ctrlModify.isEnabled = (mAdressList.size == 1)
        mBinding.ctrlReset.isEnabled = (mAdressList.size == 1)

        mBinding.ctrlRemote.setVisibility(if (mVersion >= 22) View.VISIBLE else View.GONE)
        mBinding.whiteAndGamma.setVisibility(if (mVersion >= 21) View.VISIBLE else View.GONE)

        // every click is throttled to one per second
        mBinding.ctrlRemote.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            // Passes the same comma-separated address string, so the receiving screen works on the
            // same device set.
            startActivity(Intent(this, ReceiveDmxActivity::class.java).putExtra("adress", mAdress))
        }, { })
        mBinding.ctrlMemoIv.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            // On confirm the label falls back to the no-memo text for empty input, but the empty
            // memo is still written to the device.
            showDetailDialog(content = mMemo, title = getString(R.string.dialog_title_memo), onSure = { input ->
                mMemo = input
                mBinding.ctrlMemo.text = input.ifEmpty { getString(R.string.home_nomemo) }
                writeMemo(input)
            })
        }, { })
        mBinding.ctrlModify.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            showModifyPwdDialog(mPassword) { modifyPassword(it) }
        }, { })
        mBinding.ctrlReset.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            val title = getString(R.string.dialog_title_delete)
            val memo = mMemo.ifEmpty { getString(R.string.home_nomemo) }
            val words = getString(R.string.dialog_hint_reset, memo)
            // The reset frame is written only after the user confirms the hint dialog.
            showHintDialog(title = title, hint = words) { writeReset() }
        }, { })
        mBinding.ctrlSwitch.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({ writePower() }, { })
        // Each play-mode button opens the same selection screen; only the "mode" extra differs (1,
        // 2, 3 or 5).
        mBinding.ctrlCanvas.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            startActivity(Intent(this, SelectModeActivity::class.java).putExtra("adress", mAdress).putExtra("memo", mMemo).putExtra("mode", 1))
        }, { })
        mBinding.ctrlMode.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            startActivity(Intent(this, SelectModeActivity::class.java).putExtra("adress", mAdress).putExtra("memo", mMemo).putExtra("mode", 2))
        }, { })
        mBinding.ctrlCustom.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            startActivity(Intent(this, SelectModeActivity::class.java).putExtra("adress", mAdress).putExtra("memo", mMemo).putExtra("mode", 3))
        }, { })
        mBinding.ctrlCollect.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            startActivity(Intent(this, SelectModeActivity::class.java).putExtra("adress", mAdress).putExtra("memo", mMemo).putExtra("mode", 5))
        }, { })
        // Every slider change updates the "L-n" label and immediately writes the speed frame to
        // every device, without throttling.
        mBinding.ctrlSpeed.onNumberChangeListener { onChanged { value -> mBinding.ctrlSpeedHint.text = "L-${value.toInt()}"; writeSpeed(value.toInt()) } }
        mBinding.ctrlBright.onNumberChangeListener { onChanged { value -> mBinding.ctrlBrightHint.text = "${value.toInt()}%"; writeBright(value.toInt()) } }
        mBinding.ctrlType.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            // The chosen light-source type is handled by TypeSelectedAction, which receives this
            // activity.
            optionType().setOptionDialogHelper(this, getString(R.string.dialog_title_type), onResult = TypeSelectedAction(this))
        }, { }) //光源类型
        mBinding.ctrlRgbw.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            OPTION_RGBW.setOptionDialogHelper(this, getString(R.string.dialog_title_rgbw), onResult = RgbwSelectedAction(this))
        }, { }) //RGBW顺序
        mBinding.ctrlChip.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            OPTION_CHIP512.setOptionDialogHelper(this, getString(R.string.dialog_title_chip_512), onResult = ChipSelectedAction(this))
        }, { }) //芯片型号
        mBinding.ctrlCoding.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            val title = getString(R.string.dialog_title_coding)
            val words = getString(R.string.dialog_hint_coding)
            // Firmware V2.0 codes the DMX addresses on CodingDmxActivity, V2.1 and V2.2 on
            // CodingDmx21Activity, which adds the light test. Other versions take a typed number,
            // sent in the chip picker's frame; non-numeric input makes toInt throw.
            when (mVersion) {
                20 -> openCoding(CodingDmxActivity::class.java)
                21, 22 -> openCoding(CodingDmx21Activity::class.java)
                else -> showDetailDialog(hint = words, title = title, onSure = { writeChip(it.toInt()) })
            }
        }, { }) //编码模式
        mBinding.ctrlWhite.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            optionWhite().setOptionDialogHelper(this, getString(R.string.dialog_title_white), onResult = WhiteSelectedAction(this))
        }, { }) //白光模式
        mBinding.ctrlGamma.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            OPTION_GAMMA.setOptionDialogHelper(this, getString(R.string.dialog_title_gamma), onResult = GammaSelectedAction(mBinding, this))
        }, { }) //伽马系数
        // LED count changes are written as a two-byte value, so counts above one byte's range
        // still fit.
        mBinding.ctrlCount.onNumberChangeListener { onChanged { value -> mBinding.ctrlCountHint.text = "${value.toInt()}"; writeLed(value.toInt()) } }
    }

    /**
     * Starts three collectors: write status, device notifications and parsed results. Their
     * targets are handed this activity so they can update its state and views.
     */
    private fun initEvent() {
        // UI层通知写数据
        val writeSharedFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            // "complete" dismisses the loading, so with several devices the first completed
            // write hides it for all of them; "failed" and "error" toast.
            writeOwner.repeatCollectStatus(Lifecycle.State.STARTED, writeSharedFlow, this@ControlDmxActivity)
        }

        //UI通知界面显示
        val nofitySharedFlow = getViewModel().nofitySharedFlow
        val nofityOwner = lifecycleOwner
        nofityOwner.lifecycleScope.launch {
            nofityOwner.repeatCollectDeviceNotify(Lifecycle.State.STARTED, nofitySharedFlow, this@ControlDmxActivity)
        }

        //数据层解析的通知UI层更新
        lifecycleScope.launch {
            // Collected in lifecycleScope without a repeat-on-state wrapper, so parsed results
            // keep arriving until the activity is destroyed, including while it is stopped.
            getViewModelList()[0].parseSharedFlow.collect(ControlDmxParseCollector(this@ControlDmxActivity))
        }
    }

    /** The coding screens restore the play mode they found when the coding is done. */
    private fun openCoding(screen: Class<*>) {
        // If no configuration has been parsed yet, mode, current and cycleIndex default to -1 and
        // play defaults to 1.
        startActivity(
            Intent(this, screen).putExtra("adress", mAdress).putExtra("mode", mConfig?.mode ?: -1)
                .putExtra("play", mConfig?.playMode ?: 1).putExtra("current", mConfig?.current ?: -1)
                .putExtra("cycleIndex", mConfig?.cycleIndex ?: -1)
        )
    }

    /**
     * Runs on every start, so returning from the mode or coding screens triggers a fresh parameter
     * read; the 200 ms delay comes before the read is sent.
     */
    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            delay(200)
            readParam()
        }
    }

    /**
     * Disconnects every device in the list after the screen finishes, so leaving this screen also
     * ends those BLE connections.
     */
    override fun finish() {
        super.finish()
        mAdressList.forEach { BleManager.get().disConnect(it) }
    }

    /**
     * Fills the name, version and memo only for a single device. The version text uses the first
     * and last digits of mVersion, so 21 displays as V2.1.
     */
    private fun deviceName() {
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            val name = mAdressList[0].deviceName
            val version = mVersion.toString()
            mBinding.ctrlName.text = name ?: ""
            mBinding.ctrlVersion.text = "${getString(R.string.ctrl_verison)} V${version.first()}.${version.last()}"
            // The memo record is looked up by the device's address; without a record, the password
            // and memo stay empty.
            val memo = DeviceMemoExt.queryById(mAdressList[0].deviceAddress)
            memo?.let {
                mPassword = it.inputPwd
                mMemo = it.inputMemo
                mBinding.ctrlMemo.text = it.inputMemo.ifEmpty { getString(R.string.home_nomemo) }
            }
        }
    }

    /**
     * Frame 35 carries no payload and acts as the read request; the reply comes back through the
     * notify and parse flows.
     */
    private fun readParam() {
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            getViewModel().writeData(mAdressList[0], mAdressList[0].tag, 35.createFrame())
        }
    }

    private fun writeMemo(input: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // The memo goes out as UTF-8 bytes in frame 241.
            getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 241.createFrame(input.encodeUtf8()))
        }
    }

    //=======================================================↓密码和重置↓=======================================================\\
    private fun modifyPassword(pwd: String) {
        mPassword = pwd
        showLoading(R.string.ble_write_start)
        // Each character becomes one byte through String.toByte, so "1234" is sent as bytes 1, 2,
        // 3, 4; a non-digit character throws NumberFormatException.
        getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 34.createFrame(pwd.chunked(1).map { it.toByte() }))
    }

    /**
     * Sends the reset frame, waits one second so the write can go out, then closes the screen,
     * which also disconnects the devices through finish.
     */
    private fun writeReset() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 32.createFrame())
            delay(1000)
            finishView()
        }
    }
    //=======================================================↑密码和重置↑=======================================================\\

    internal fun writePower() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // The frame carries 1 while mSwitchChecked is true; afterwards the flag flips and the
            // button turns black when it becomes false and accent-colored when true.
            for (i in mAdressList) getViewModel().writeData(i, i.tag, 31.createFrame(listOf<Byte>(if (mSwitchChecked) 1 else 0)))
            mSwitchChecked = !mSwitchChecked
            mBinding.ctrlSwitch.setBackgroundResource(if (mSwitchChecked) ResConst.accentOva else ResConst.blackOva)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun writeSpeed(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // Int.toByte keeps the low eight bits, so a value of 200 is sent as the byte -56
            // (0xC8).
            for (i in mAdressList) getViewModel().writeData(i, i.tag, 3.createFrame(listOf(value.toByte())))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun writeBright(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            for (i in mAdressList) getViewModel().writeData(i, i.tag, 22.createFrame(listOf(value.toByte())))
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun writeType(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            for (i in mAdressList) getViewModel().writeData(i, i.tag, 40.createFrame(listOf(value.toByte())))
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun writeRgbw(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            for (i in mAdressList) getViewModel().writeData(i, i.tag, 38.createFrame(listOf(value.toByte())))
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun writeChip(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // Frame 5 is used both by the chip picker and by the typed coding number on firmware
            // versions without a coding screen.
            for (i in mAdressList) getViewModel().writeData(i, i.tag, 5.createFrame(listOf(value.toByte())))
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun writeWhite(index: Int, value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // Sends the white-mode index followed by its value in one frame 41.
            for (i in mAdressList) getViewModel().writeData(i, i.tag, 41.createFrame(listOf(index.toByte(), value.toByte())))
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun writeGamma(value: String) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            for (i in mAdressList) getViewModel().writeData(i, i.tag, 50.createFrame(listOf(value.toByte())))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun writeLed(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            // The two bytes are sent in the order that to2Bytes returns them.
            val bytes = value.to2Bytes()
            for (i in mAdressList) getViewModel().writeData(i, i.tag, 39.createFrame(listOf(bytes[0], bytes[1])))
        }
    }

    /**
     * Does nothing while mConfig is null. Otherwise it first resets all four play-mode tiles to
     * their inactive icon and empty hint, then highlights the tile that matches mode.
     */
    internal fun updateParam() {
        mConfig?.run {
            mSwitchChecked = (switch == 0)
            mBinding.ctrlSwitch.setBackgroundResource(if (switch == 0) ResConst.accentOva else ResConst.blackOva)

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
            // The device mode codes differ from the "mode" extras sent to SelectModeActivity: 0
            // lights the mode tile, 1 the canvas, 2 the custom tile and 3 the collect tile.
            when (mode) {
                0 -> {
                    mBinding.ctrlModeImg.setImageDrawable(null)
                    mBinding.ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                    // In single play the hint shows the one-based item number, so current 4 shows
                    // as item 5.
                    mBinding.ctrlModeHint.text = if (playMode == 1) "${getString(R.string.mode_single)}${current + 1}" else getString(R.string.mode_all)
                }
                1 -> {
                    mBinding.ctrlCanvasImg.setImageDrawable(null)
                    mBinding.ctrlCanvasImg.setBackgroundResource(ResConst.accentOva)
                    mBinding.ctrlCanvasHint.text = getString(R.string.mode_static)
                }
                2 -> {
                    mBinding.ctrlCustomImg.setImageDrawable(null)
                    mBinding.ctrlCustomImg.setBackgroundResource(ResConst.accentOva)
                    // Custom items are numbered from 120 on the device, so current 120 is shown as
                    // 1.
                    mBinding.ctrlCustomHint.text =
                        "${getString(R.string.mode_sdcard_prename)}${current - 119}"
                }
                3 -> {
                    mBinding.ctrlCollectImg.setImageDrawable(null)
                    mBinding.ctrlCollectImg.setBackgroundResource(ResConst.accentOva)
                    mBinding.ctrlCollectHint.text = if (playMode == 1) getString(R.string.collect_single) else getString(R.string.collect_cycle)
                }
            }

            mBinding.ctrlSpeed.setCurrentValue(speed)
            mBinding.ctrlSpeedHint.text = "L-${speed}"
            mBinding.ctrlBright.setCurrentValue(bright)
            mBinding.ctrlBrightHint.text = "${bright}%"
            // rgbType is one-based, with 0 meaning not set; the other indexes are zero-based, with
            // -1 meaning not set, and the matching hint is left unchanged.
            if (rgbType > 0) mBinding.ctrlTypeHint.text = optionType()[rgbType - 1].name
            if (rgbIndex > -1) mBinding.ctrlRgbwHint.text = OPTION_RGBW[rgbIndex].name
            if (chipIndex > -1) mBinding.ctrlChipHint.text = OPTION_CHIP512[chipIndex].name
            if (whiteIndex > -1) {
                mBinding.ctrlWhiteHint.text = optionWhite()[whiteIndex].name
                // White options past index 2 also show their numeric value, for example "name -
                // 50".
                if (whiteIndex > 2) mBinding.ctrlWhiteHint.text = "${optionWhite()[whiteIndex].name} - ${whiteValue}"
            }

            // Only a positive gamma is looked up, and the first option whose string value equals
            // it supplies the label.
            if (gammaValue > 0) for (i in OPTION_GAMMA) {
                if (i.value == "$gammaValue") {
                    mBinding.ctrlGammaHint.text = i.name
                    break
                }
            }
            mBinding.ctrlCount.setCurrentValue(ledCount)
            mBinding.ctrlCountHint.text = "${ledCount}"
        }
    }

    /**
     * Stays null until something assigns it. Until then updateParam has no effect and openCoding
     * sends its default extras.
     */
    internal var mConfig: DmxConfig? = null
    internal var chipTempIndex = 0
    internal var typeTempIndex = 0
    internal var rgbwTempIndex = 0
    internal var whiteTempIndex = 0
    internal var whiteTempValue = 0
}
