/*
 * Drives the control screen for one or more connected BLE lamps. It turns the comma-separated
 * address extra into connected devices and wires throttled click, touch and seek-bar streams to
 * methods that build command frames with createFrame and send them through the shared
 * BluetoothViewModel. Commands that change settings loop over mAdressList with a 200 ms pause
 * between devices. Reads, the device name and the memo run only when exactly one device is listed.
 * On every start readParam asks for the parameter packet, and each time the screen reaches STARTED
 * updateParam repaints the views from mConfig.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.touches
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP
import com.evtenor.lamp_control.constants.OPTION_LED
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.databinding.ActivityControlBinding
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.other.showModifyPwdDialog
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.ui.ble.ControlRhythmActivity
import com.evtenor.lamp_control.ui.ble.ControlTimeActivity
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * BluetoothViewModel comes from ShareViewModelStoreOwner rather than from this activity, so its
 * flows and connections are shared outside this screen, while DecodeViewModel is scoped to this
 * activity alone.
 */
class ControlActivity : BaseVBActivity<ActivityControlBinding>(R.layout.activity_control) {

    // 设备配置
    internal var mConfig: DeviceConfig? = null
    // 蓝牙模型
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]
    // 获取模型集合
    override fun getViewModelList(): List<DecodeViewModel> =
        mutableListOf(ViewModelProvider(this)[DecodeViewModel::class.java])
    // 蓝牙MAC地址
    internal val mAdress by extraString("adress")
    // 设备列表
    internal lateinit var mAdressList: List<BleDevice>
    // 版本
    private val mVersion by extraInt("version")
    // 密码
    internal var mPassword = ""
    // 备注
    internal var mMemo = ""
    // 选项下标
    internal var ledTransitIndex = 0
    internal var chipTransitIndex = 0
    internal var rgbTransitIndex = 0
    internal var rateTransitIndex = 0


    /**
     * deviceName and updateVersion read mAdressList, which only initListener assigns, so
     * initListener must already have run; otherwise reading the lateinit list throws.
     */
    override fun initData() {
        initTitle(getString(R.string.ctrl_title))
        // 初始化事件流
        initEvent()
        // 设备名称
        deviceName()
        // 版本
        updateVersion()
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // An extra holding two comma-separated addresses becomes a two-item lookup; the list keeps
        // whatever getConnectedDevices returns for them, and every later command loop runs over
        // that list.
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))
        // Features are gated by firmware version: version 19 shows brightness but hides canvas
        // editing, and version 20 or higher shows both.
        mBinding.run {
            // 版本大于19显示画布编辑
            ctrlCanvasLl.visibility = if (mVersion > 19) View.VISIBLE else View.GONE
            // 版本大于18显示亮度
            ctrlBrightLl.visibility = if (mVersion > 18) View.VISIBLE else View.GONE
            // 备注
            ctrlMemoLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(MemoClickConsumer(ctrlMemoLl, this@ControlActivity, this), ErrorLogConsumer)
            // 重置
            ctrlReset.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(ResetClickHandler(ctrlReset, this@ControlActivity), ClickErrorHandler2)
            // 修改
            ctrlModify.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The dialog opens with the current mPassword, and confirming runs
                    // ModifyPasswordAction bound to this activity.
                    showModifyPwdDialog(mPassword, onSure = ModifyPasswordAction(this@ControlActivity))
                }, {
                    it.printStackTrace()
                })
            // 开关灯
            ctrlSwitch.touches { true }
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Because the touches handler returns true, each touch is consumed and the
                    // switch never toggles by itself; writePower sends the command and flips the
                    // switch afterwards. Any touch event, not only a release, can open the 1000 ms
                    // throttle window.
                    writePower()
                }, {
                    it.printStackTrace()
                })
            // 点击画布编辑
            ctrlCanvasLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Every listed device gets the 0x14 frame before the palette opens, and each
                    // colour extra falls back to 0 while mConfig is null.
                    mAdressList.forEach { ble ->
                        getViewModel().writeData(ble, ble.tag, 0x14.createFrame())
                    }
                    // the static colour of the lamps
                    startActivity(Intent(this@ControlActivity, PaletteActivity::class.java).putExtra("adress", mAdress)
                        .putExtra("red", mConfig?.colorR ?: 0).putExtra("green", mConfig?.colorG ?: 0).putExtra("blue", mConfig?.colorB ?: 0))
                }, {
                    it.printStackTrace()
                })
            // 点击模式选择
            ctrlModeLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // readMode only launches a coroutine that waits 200 ms, so ModeActivity is
                    // started before the mode read frame is actually written.
                    readMode()
                    // the mode list, in the lamp's play mode
                    startActivity(Intent(this@ControlActivity, ModeActivity::class.java).putExtra("adress", mAdress)
                        .putExtra("mode", mConfig?.playMode ?: 0).putExtra("count", mConfig?.sdCount ?: 0))
                }, {
                    it.printStackTrace()
                })
            // 速度
            ctrlSpeedLl.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(SpeedToggleClickHandler(ctrlSpeedLl, this), ClickErrorHandler4)
            // 速度
            ctrlSpeed.onSeekBarChangeListener {
                // While dragging, only the labels change, so dragging from 10 to 30 updates the
                // text many times but sends nothing.
                onProgressChanged { _, i, _ ->
                    ctrlSpeedHint.text = "$i"
                    ctrlSpeedValue.text = "${i}fps"
                }
                onStopTrackingTouch {
                    // One speed frame per device is sent, and only when the finger lifts, carrying
                    // the final progress value.
                    writeSpeed(it.progress)
                }
            }
            // 亮度
            ctrlBrightLl.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(BrightToggleClickHandler(ctrlBrightLl, this), ClickErrorHandler12)
            // 亮度
            ctrlBright.onSeekBarChangeListener {
                // The brightness labels follow the thumb live; no frame is sent until the drag
                // ends.
                onProgressChanged { _, i, _ ->
                    ctrlBrightHint.text = "$i"
                    ctrlBrightValue.text = "${i}%"
                }
                onStopTrackingTouch {
                    // Brightness is written once on release, using the same per-device loop as
                    // speed.
                    writeBright(it.progress)
                }
            }
            // RGB顺序
            ctrlRgbLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(RgbPickClickHandler(ctrlRgbLl, this@ControlActivity), ClickErrorHandler14)
            // 点击刷新率
            ctrlRateLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(RatePickClickHandler(ctrlRateLl, this@ControlActivity), ClickErrorHandler16)
            // 芯片选择
            ctrlChipLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(ChipPickClickHandler(ctrlChipLl, this@ControlActivity), ClickErrorHandler18)
            // LED数量
            ctrlCountLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(LedPickClickHandler(ctrlCountLl, this@ControlActivity), ClickErrorHandler20)
            // 节奏节拍
            ctrlRhythmLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ startActivity(Intent(this@ControlActivity, ControlRhythmActivity::class.java)) }, { it.printStackTrace() })
            // 定时
            ctrlTimeLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ startActivity(Intent(this@ControlActivity, ControlTimeActivity::class.java)) }, { it.printStackTrace() })
        }
    }

    /**
     * 事件流
     */
    private fun initEvent() {
        // 写入结果
        lifecycleOwner.lifecycleScope.launch {
            // Each collector runs in its own coroutine in lifecycleOwner's scope and is limited to
            // the STARTED state, so write results, notifications and parsed packets are handled
            // only while the screen is visible.
            InitEventStatusRepeat(lifecycleOwner, Lifecycle.State.STARTED, getViewModel().writeSharedFlow)
        }

        // 设备通知
        lifecycleOwner.lifecycleScope.launch {
            InitEventNotifyRepeat(lifecycleOwner, Lifecycle.State.STARTED, getViewModel().nofitySharedFlow)
        }

        // 设备回包
        lifecycleOwner.lifecycleScope.launch {
            InitEventParseRepeat(lifecycleOwner, Lifecycle.State.STARTED)
        }

        // 页面可见时刷新参数
        lifecycleScope.launch {
            // repeatOnLifecycle calls updateParam again each time the screen returns to STARTED,
            // so the views show whatever mConfig holds at that moment.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                updateParam()
            }
        }
    }

    /**
     * 页面开始
     */
    override fun onStart() {
        super.onStart()
        // 读取数据包
        lifecycleScope.launch {
            // Every onStart requests the parameter packet again, so returning from another screen
            // re-reads the lamp state.
            readParam()
        }
    }

    /**
     * 页面结束
     */
    override fun finish() {
        // Devices are disconnected only on this path; leaving the screen without calling finish
        // does not reach the loop.
        super.finish()

        // 断开连接
        mAdressList.forEach { ble ->
            BleManager.get().disConnect(ble)
        }
    }

    /**
     * 设备名称
     */
    private fun deviceName() {
        mBinding.run {
            // With zero or several devices the name and memo views keep their layout text, and
            // mPassword and mMemo stay empty strings.
            if (mAdressList.isEmpty() || mAdressList.size > 1) return
            // 设备名称
            ctrlName.text = mAdressList[0].deviceName.orEmpty()
            // The memo record is looked up by the single device's address; without a record
            // nothing here changes.
            DeviceMemoExt.queryById(mAdressList[0].deviceAddress)?.let {
                mPassword = it.inputPwd
                mMemo = it.inputMemo
                // 备注
                ctrlMemo.text =
                    it.inputMemo.ifEmpty { getString(R.string.home_nomemo) }
            }
        }
    }

    /**
     * 读取数据包
     */
    internal fun readParam() {
        // Reading is limited to exactly one device, because a single reply packet describes a
        // single lamp.
        if (mAdressList.isEmpty() || mAdressList.size > 1) return

        getViewModel().writeData(mAdressList[0], mAdressList[0].tag, 0x23.createFrame())
    }

    /**
     * 读取模式
     */
    internal fun readMode() {
        lifecycleScope.launch {
            // The 200 ms wait happens before the device check, so the check sees the list as it is
            // after the delay.
            delay(200)
            if (mAdressList.isEmpty() || mAdressList.size > 1) return@launch
            getViewModel().writeData(mAdressList.single(), mAdressList.single().tag, 0x25.createFrame())
        }
    }

    /**
     * 写入重置
     */
    internal fun writeReset() {
        // Reset goes to the first device only, and first() throws if the list is empty; finishView
        // runs after the fixed 1000 ms wait without waiting for any reply.
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            // 写入数据包
            getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 0x20.createFrame())
            // 设备休眠1000毫秒
            delay(1000)
            finishView()
        }
    }

    /**
     * 修改密码
     */
    internal fun modifyPassword(pwd: String) {
        // mPassword is updated before the write is sent, so a later dialog shows the new value
        // even if the write fails.
        mPassword = pwd
        // 更新UI
        showLoading(R.string.ble_write_start)
        // 写入数据包，每位数字一个字节
        getViewModel().writeData(
            mAdressList.first(),
            mAdressList.first().tag,
            0x22.createFrame(pwd.chunked(1).map {
                // Each character is parsed as a number, not taken as ASCII: "1234" becomes the
                // bytes 1, 2, 3, 4, and a non-digit character throws NumberFormatException.
                it.toByte()
            })
        )
    }

    /**
     * 开关灯
     */
    private fun writePower() {
        // The frame carries 1 when the switch is currently checked and 0 otherwise, and the same
        // value goes to every device.
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                getViewModel().writeData(
                    ble,
                    ble.tag,
                    0x1f.createFrame(mBinding.ctrlSwitch.isChecked.conditionIf(
                            listOf(1.toByte()),
                            listOf(0.toByte())
                        )
                    )
                )
                // The pause spaces out the writes to different devices, so three devices take
                // about 600 ms in total.
                delay(200)
            }
            // The switch flips only after all writes have been queued, which keeps the view in
            // step with the command that was sent.
            mBinding.ctrlSwitch.isChecked = !mBinding.ctrlSwitch.isChecked
        }
    }

    /**
     * 写入速度
     */
    private fun writeSpeed(value: Int) {
        // Int.toByte keeps the low 8 bits, so progress 200 is sent as the byte 0xC8 (-56 as a
        // signed byte).
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                getViewModel().writeData(
                    ble,
                    ble.tag,
                    0x03.createFrame(listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 写入亮度
     */
    private fun writeBright(value: Int) {
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                getViewModel().writeData(
                    ble,
                    ble.tag,
                    0x16.createFrame(listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 写入RGB顺序
     */
    internal fun writeRGB(value: String) {
        // String.toByte parses decimal text, so "2" becomes 2, while text that is not a number or
        // lies outside -128..127 throws NumberFormatException.
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                getViewModel().writeData(
                    ble,
                    ble.tag,
                    0x26.createFrame(listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 写入刷新率
     */
    internal fun writeRate(value: String) {
        // Same per-device pattern as writeRGB, but with frame code 0x01 and the same rules for
        // parsing the text.
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                getViewModel().writeData(
                    ble,
                    ble.tag,
                    0x01.createFrame(listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 写入芯片
     */
    internal fun writeChip(value: String) {
        // Chip values go out under frame code 0x05; the option value text is parsed into a single
        // byte.
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                getViewModel().writeData(
                    ble,
                    ble.tag,
                    0x05.createFrame(listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 写入LED数量
     */
    internal fun writeLed(value: String) {
        // The LED option value must fit in one signed byte, or toByte throws before any frame is
        // sent.
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                getViewModel().writeData(
                    ble,
                    ble.tag,
                    0x27.createFrame(listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 更新参数
     */
    internal fun updateParam() {
        // While mConfig is null nothing is repainted. The switch shows checked when config.switch
        // is 0.
        mConfig?.let { config ->
            mBinding.run {
                // 开关
                ctrlSwitch.isChecked = config.switch == 0

                // 速度
                ctrlSpeed.progress = config.speed
                // The speed labels are set here directly, because assigning progress in code may
                // not pass through the drag callbacks.
                ctrlSpeedHint.text = "${config.speed}"
                ctrlSpeedValue.text = "${config.speed}fps"

                // 亮度
                ctrlBright.progress = config.bright
                // The brightness labels use the same text format as the seek-bar callback, so both
                // paths show identical values.
                ctrlBrightHint.text = "${config.bright}"
                ctrlBrightValue.text = "${config.bright}%"

                // RGB顺序
                if (config.rgbIndex > -1) ctrlRgb.text = OPTION_RGB[config.rgbIndex].name
                // 刷新率
                if (config.rateIndex > -1) ctrlRate.text = OPTION_RATE[config.rateIndex].name
                // 芯片
                if (config.chipIndex > -1) {
                    // The chip is matched by option value rather than by list position: chipIndex
                    // 3 selects the option whose value is "3", and no match leaves the chip text
                    // unchanged.
                    OPTION_CHIP.find {
                        it.value == config.chipIndex.toString()
                    }?.let {
                        ctrlChip.text = it.title
                    }
                }
                // LED数量
                if (config.ledIndex > -1) ctrlCount.text = OPTION_LED[config.ledIndex].name

            }
        }
    }

    /**
     * 更新版本
     */
    private fun updateVersion() {
        // Reading mAdressList[0] here requires at least one device whenever the version is above
        // 0.
        if (mVersion > 0) {
            mBinding.ctrlName.text = mAdressList[0].deviceName.orEmpty().let {
                val versionCode = mVersion.toString()
                // Only the first and last digits are used: 21 gives "V2.1", 123 gives "V1.3", and
                // the single-digit 5 gives "V0.5".
                if (versionCode.length > 1) it + " V${versionCode.first()}.${versionCode.last()}"
                else it + " V0.${versionCode}"
            }
        }
    }

}
