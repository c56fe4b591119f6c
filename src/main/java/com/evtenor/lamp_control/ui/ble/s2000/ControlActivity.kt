package com.evtenor.lamp_control.ui.ble.s2000

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.text.InputType
import android.view.View
import android.widget.EditText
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
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ControlActivity : BaseVBActivity<ActivityControlBinding>(R.layout.activity_control) {

    // 设备配置
    private var mConfig: DeviceConfig? = null
    // 蓝牙模型
    override val viewModel: BluetoothViewModel
        get() = ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class]
    // 获取模型集合
    override val viewModelList: List<DecodeViewModel>
        get() = mutableListOf(ViewModelProvider(this)[DecodeViewModel::class])
    // 蓝牙MAC地址
    private val mAdress by extraString("adress")
    // 设备列表
    private lateinit var mAdressList: List<BleDevice>
    // 版本
    private val mVersion by extraInt("version")
    // 密码
    private var mPassword = ""
    // 备注
    private var mMemo = ""
    // 选项下标
    private var ledTransitIndex = 0
    private var chipTransitIndex = 0
    private var rgbTransitIndex = 0
    private var rateTransitIndex = 0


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
        // deviceName, updateVersion, readParam and finish all read this lateinit list, so it must
        // be assigned before any of them runs.
        mAdressList = viewModel.getConnectedDevices(mAdress.split(","))
        mBinding.run {
            // 版本大于19显示画布编辑
            ctrlCanvasLl.visibility = if (mVersion > 19) View.VISIBLE else View.GONE
            // 版本大于18显示亮度
            ctrlBrightLl.visibility = if (mVersion > 18) View.VISIBLE else View.GONE
            // 备注
            ctrlMemoLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    val input = EditText(this@ControlActivity).apply { setText(mMemo) }
                    AlertDialog.Builder(this@ControlActivity)
                        .setView(input)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            mMemo = input.text.toString()
                            // 更新界面显示
                            ctrlMemo.text = mMemo.ifEmpty { getString(R.string.home_nomemo) }
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }, {
                    it.printStackTrace()
                })
            // 重置
            ctrlReset.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    AlertDialog.Builder(this@ControlActivity)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            writeReset()
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }, {
                    it.printStackTrace()
                })
            // 修改
            ctrlModify.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    val input = EditText(this@ControlActivity).apply {
                        inputType = InputType.TYPE_CLASS_NUMBER
                        setText(mPassword)
                    }
                    AlertDialog.Builder(this@ControlActivity)
                        .setView(input)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            modifyPassword(input.text.toString())
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }, {
                    it.printStackTrace()
                })
            // 开关灯
            ctrlSwitch.touches { true }
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    writePower()
                }, {
                    it.printStackTrace()
                })
            // 点击画布编辑
            ctrlCanvasLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The canvas command goes to every connected device.
                    mAdressList.forEach { ble ->
                        viewModel.writeData(ble, ble.tag, createFrame(0x14))
                    }
                }, {
                    it.printStackTrace()
                })
            // 点击模式选择
            ctrlModeLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    readMode()
                }, {
                    it.printStackTrace()
                })
            // 速度
            ctrlSpeedLl.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe({
                    ctrlSpeed.visibility =
                        if (ctrlSpeed.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }, {
                    it.printStackTrace()
                })
            // 速度
            ctrlSpeed.onSeekBarChangeListener {
                // The labels follow the drag live, before anything is sent.
                onProgressChanged { _, i, _ ->
                    ctrlSpeedHint.text = "$i"
                    ctrlSpeedValue.text = "${i}fps"
                }
                onStopTrackingTouch {
                    // The device is written only when the drag ends, not on every progress step.
                    // Progress above 127 wraps to a negative byte with the same low eight bits,
                    // for example 200 becomes -56.
                    writeSpeed(it.progress)
                }
            }
            // 亮度
            ctrlBrightLl.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe({
                    ctrlBright.visibility =
                        if (ctrlBright.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }, {
                    it.printStackTrace()
                })
            // 亮度
            ctrlBright.onSeekBarChangeListener {
                onProgressChanged { _, i, _ ->
                    ctrlBrightHint.text = "$i"
                    ctrlBrightValue.text = "${i}%"
                }
                onStopTrackingTouch {
                    writeBright(it.progress)
                }
            }
            // RGB顺序
            ctrlRgbLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    AlertDialog.Builder(this@ControlActivity)
                        .setSingleChoiceItems(
                            OPTION_RGB.map { it.name }.toTypedArray(),
                            rgbTransitIndex
                        ) { dialog, which ->
                            rgbTransitIndex = which
                            // The chosen position is turned into a string and parsed back to a
                            // byte in writeRGB, so position 2 is sent as byte 2. RGB, rate and LED
                            // count send the list position itself.
                            writeRGB(which.toString())
                            mBinding.ctrlRgb.text = OPTION_RGB[which].name
                            dialog.dismiss()
                        }
                        .show()
                }, {
                    it.printStackTrace()
                })
            // 点击刷新率
            ctrlRateLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    AlertDialog.Builder(this@ControlActivity)
                        .setSingleChoiceItems(
                            OPTION_RATE.map { it.name }.toTypedArray(),
                            rateTransitIndex
                        ) { dialog, which ->
                            rateTransitIndex = which
                            writeRate(which.toString())
                            mBinding.ctrlRate.text = OPTION_RATE[which].name
                            dialog.dismiss()
                        }
                        .show()
                }, {
                    it.printStackTrace()
                })
            // 芯片选择
            ctrlChipLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    AlertDialog.Builder(this@ControlActivity)
                        .setSingleChoiceItems(
                            OPTION_CHIP.map { it.title }.toTypedArray(),
                            chipTransitIndex
                        ) { dialog, which ->
                            chipTransitIndex = which
                            // Chip sends the option's value string rather than its position. The
                            // value must parse as a decimal number in byte range.
                            writeChip(OPTION_CHIP[which].value)
                            mBinding.ctrlChip.text = OPTION_CHIP[which].title
                            dialog.dismiss()
                        }
                        .show()
                }, {
                    it.printStackTrace()
                })
            // LED数量
            ctrlCountLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    AlertDialog.Builder(this@ControlActivity)
                        .setSingleChoiceItems(
                            OPTION_LED.map { it.name }.toTypedArray(),
                            ledTransitIndex
                        ) { dialog, which ->
                            ledTransitIndex = which
                            writeLed(which.toString())
                            mBinding.ctrlCount.text = OPTION_LED[which].name
                            dialog.dismiss()
                        }
                        .show()
                }, {
                    it.printStackTrace()
                })
        }
    }

    /**
     * 事件流
     */
    private fun initEvent() {
        // 写入结果
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.writeSharedFlow.collect {
                    // Any write result hides the loading dialog, whichever write produced it.
                    dismissLoading()
                }
            }
        }

        // 设备通知
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Notifications that are not a DeviceConfig are ignored.
                viewModel.nofitySharedFlow.collect { value ->
                    (value as? DeviceConfig)?.let {
                        mConfig = it
                        updateParam()
                    }
                }
            }
        }

        // 页面可见时刷新参数
        lifecycleScope.launch {
            // This reapplies the last received config each time the page becomes visible. It does
            // nothing until a config has arrived.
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
            // This asks for a fresh parameter packet every time the page starts, not only on first
            // open.
            readParam()
        }
    }

    /**
     * 页面结束
     */
    override fun finish() {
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
            // Name, memo and password are shown only when exactly one device is connected. With
            // none or several, the memo and password stay empty.
            if (mAdressList.isEmpty() || mAdressList.size > 1) return
            // 设备名称
            ctrlName.text = mAdressList[0].deviceName.orEmpty()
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
    private fun readParam() {
        // Parameters are read only from a single device. Their reply is what fills the controls
        // through updateParam.
        if (mAdressList.isEmpty() || mAdressList.size > 1) return

        viewModel.writeData(mAdressList[0], mAdressList[0].tag, createFrame(0x23))
    }

    /**
     * 读取模式
     */
    private fun readMode() {
        lifecycleScope.launch {
            // The mode read is sent 200 ms after the click.
            delay(200)
            if (mAdressList.isEmpty() || mAdressList.size > 1) return@launch
            viewModel.writeData(mAdressList.single(), mAdressList.single().tag, createFrame(0x25))
        }
    }

    /**
     * 写入重置
     */
    private fun writeReset() {
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            // 写入数据包
            viewModel.writeData(mAdressList.first(), mAdressList.first().tag, createFrame(0x20))
            // 设备休眠1000毫秒
            delay(1000)
            // The page closes one second after the reset frame is sent.
            finishView()
        }
    }

    /**
     * 修改密码
     */
    private fun modifyPassword(pwd: String) {
        mPassword = pwd
        // 更新UI
        showLoading(R.string.ble_write_start)
        // 写入数据包，每位数字一个字节
        viewModel.writeData(
            mAdressList.first(),
            mAdressList.first().tag,
            createFrame(0x22, pwd.chunked(1).map {
                // Each character is parsed as a decimal number into its own byte, so "1234"
                // becomes bytes 1, 2, 3, 4. An empty password sends an empty payload.
                it.toByte()
            })
        )
    }

    /**
     * 开关灯
     */
    private fun writePower() {
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                viewModel.writeData(
                    ble,
                    ble.tag,
                    createFrame(
                        0x1f, mBinding.ctrlSwitch.isChecked.conditionIf(
                            listOf(1.toByte()),
                            listOf(0.toByte())
                        )
                    )
                )
                // Writes to multiple devices are spaced 200 ms apart, so the total time grows with
                // the number of devices.
                delay(200)
            }
            // The frame above is built from the state before this flip: a checked switch sends 1
            // and then shows unchecked. It flips once, after all devices are written.
            mBinding.ctrlSwitch.isChecked = !mBinding.ctrlSwitch.isChecked
        }
    }

    /**
     * 写入速度
     */
    private fun writeSpeed(value: Int) {
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                viewModel.writeData(
                    ble,
                    ble.tag,
                    createFrame(0x03, listOf(value.toByte()))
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
                viewModel.writeData(
                    ble,
                    ble.tag,
                    createFrame(0x16, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 写入RGB顺序
     */
    private fun writeRGB(value: String) {
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                viewModel.writeData(
                    ble,
                    ble.tag,
                    createFrame(0x26, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 写入刷新率
     */
    private fun writeRate(value: String) {
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                viewModel.writeData(
                    ble,
                    ble.tag,
                    createFrame(0x01, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 写入芯片
     */
    private fun writeChip(value: String) {
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                viewModel.writeData(
                    ble,
                    ble.tag,
                    createFrame(0x05, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 写入LED数量
     */
    private fun writeLed(value: String) {
        lifecycleScope.launch {
            // 更新UI
            showLoading(R.string.ble_write_start)
            mAdressList.forEach { ble ->
                // 写入数据包
                viewModel.writeData(
                    ble,
                    ble.tag,
                    createFrame(0x27, listOf(value.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * 更新参数
     */
    private fun updateParam() {
        mConfig?.let { config ->
            mBinding.run {
                // 开关
                ctrlSwitch.isChecked = config.switch == 0

                // 速度
                ctrlSpeed.progress = config.speed
                ctrlSpeedHint.text = "${config.speed}"
                ctrlSpeedValue.text = "${config.speed}fps"

                // 亮度
                ctrlBright.progress = config.bright
                ctrlBrightHint.text = "${config.bright}"
                ctrlBrightValue.text = "${config.bright}%"

                // RGB顺序
                if (config.rgbIndex > -1) ctrlRgb.text = OPTION_RGB[config.rgbIndex].name
                // 刷新率
                if (config.rateIndex > -1) ctrlRate.text = OPTION_RATE[config.rateIndex].name
                // 芯片
                if (config.chipIndex > -1) {
                    // Chip is matched by value, not by position, unlike the other options. A value
                    // with no matching option leaves the text unchanged.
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
        if (mVersion > 0) {
            // This indexes the first device without a size check, so it needs at least one
            // connected device whenever mVersion is above zero.
            mBinding.ctrlName.text = mAdressList[0].deviceName.orEmpty().let {
                val versionCode = mVersion.toString()
                // Only the first and last digits are used: 21 shows " V2.1", 123 shows " V1.3",
                // and a single digit such as 5 shows " V0.5".
                if (versionCode.length > 1) it + " V${versionCode.first()}.${versionCode.last()}"
                else it + " V0.${versionCode}"
            }
        }
    }

}
