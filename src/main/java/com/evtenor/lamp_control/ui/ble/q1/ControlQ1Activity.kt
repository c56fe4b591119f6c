/*
 * Controls one or more BLE lamps whose addresses arrive as a comma-separated "adress" extra.
 * Throttled click and touch streams open dialogs or call write methods, and each write builds a
 * frame with createFrame from a command number and payload bytes, then sends it through the shared
 * BluetoothViewModel, device by device with 200 ms gaps. initEvent starts collectors over the view
 * model's write and notify flows plus a parse collector, and listens for LOAD_CTRL_PARAM events
 * whose DeviceConfig updateParam copies into the switch and three seek bars. Parameter, mode and
 * version reads go out only when exactly one device is connected, while reset and password go only
 * to the first device. onStart reads parameters and then the version, and finish disconnects every
 * listed device.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.BleManager
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.touches
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityControlQ1Binding
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.other.Constants
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.event.FlowEventBus
import com.zenmevel.common.event.MessageEvent
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 控制界面
 */
class ControlQ1Activity : BaseVBActivity<ActivityControlQ1Binding>(R.layout.activity_control_q1) {

    /**
     * Scoped to the shared store owner, not this activity, so every screen using that owner gets
     * the same BluetoothViewModel instance.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]
    /**
     * Scoped to this activity; each call builds a new list, but ViewModelProvider returns the same
     * DecodeViewModel for this activity.
     */
    override fun getViewModelList(): List<DecodeViewModel> =
        mutableListOf(ViewModelProvider(this)[DecodeViewModel::class.java])

    internal lateinit var mAdress: String
    /**
     * Connected devices matching the split addresses; its size decides whether single-device reads
     * run at all.
     */
    internal lateinit var mAdressList: List<BleDevice>
    /**
     * Null until a LOAD_CTRL_PARAM event arrives, and while null updateParam changes nothing.
     */
    internal var mConfig: DeviceConfig? = null
    /**
     * Stays -1 until set elsewhere; updateVersion ignores any value that is not positive.
     */
    internal var mVersion: Int = -1
    /**
     * Loaded from the stored memo in deviceName and replaced by modifyPassword; passed to
     * CtrlCustomDialog.
     */
    internal var mPassword: String = ""
    internal var mMemo: String = ""

    override fun initData() {
        initTitle(getString(R.string.ctrl_title))
        initEvent()
        deviceName()
    }

    override fun initListener() {
        // For example "A,B" becomes two addresses, and only the connected ones end up in
        // mAdressList.
        mAdress = extraString("adress").value
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))
        mBinding.apply {
            // 点击备忘录
            ctrlMemoLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                // After the memo input is handled, the name and memo are reloaded and parameters
                // and version are requested again.
                CtrlMemoDialog.instance(mMemo) {
                    MemoInputHandler(this@ControlQ1Activity, this)(it)
                    deviceName()
                    readParam()
                    readVersion()
                }.show(supportFragmentManager, "CtrlMemoDialog")
            }, {
                it.printStackTrace()
            })
            // 点击复位
            ctrlReset.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                MsgDialog.instance(content = getString(R.string.ctrl_reset)){
                    writeReset()
                }.show(supportFragmentManager, "MsgDialog")
            }, {
                it.printStackTrace()
            })
            // 点击新增密码
            ctrlModify.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                CtrlModifyDialog.instance({ readVersion() }) {
                    modifyPassword(it)
                }.show(supportFragmentManager, "CtrlModifyDialog")
            }, {
                it.printStackTrace()
            })
            // 点击电源
            ctrlSwitch.touches().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                writePower()
            }, {
                it.printStackTrace()
            })
            // 点击模式配置
            ctrlModeLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                CtrlModeDialog.instance({ readVersion() }) {
                    // 切换模式
                    if (it == 0) {
                        CtrlModeListDialog.instance({ readMode() }) {
                            readParam()
                            updateParam()
                        }.show(supportFragmentManager, "CtrlModeListDialog")
                    } else {
                        startActivity(
                            Intent(this@ControlQ1Activity, ControlAddActivity::class.java)
                                .putExtra("adress", mAdress)
                        )
                    }
                }.show(supportFragmentManager, "CtrlModeDialog")
            }, {
                it.printStackTrace()
            })
            // 点击自定义模式
            ctrlCustomLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                CtrlCustomDialog.instance(mPassword) {
                    updateParam()
                    startActivity(
                        Intent(this@ControlQ1Activity, ControlAddActivity::class.java)
                            .putExtra("adress", mAdress)
                    )
                }.show(supportFragmentManager, "CtrlCustomDialog")
            }, {
                it.printStackTrace()
            })
            // 展开转速和亮度的调节
            ctrlSpeedArrow.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(SpeedExpandToggle(ctrlSpeedArrow, this), StackTraceLogger)
            ctrlBrightArrow.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(BrightExpandToggle(ctrlBrightArrow, this), StackTraceLogger2)
            // 点击转速
            ctrlSpeedLl.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
                // Setting progress in code runs onProgressChanged, so the labels update, but
                // onStopTrackingTouch does not run, so nothing is written to the device here.
                ctrlSpeed.progress += 1
            }, {
                it.printStackTrace()
            })
            ctrlSpeed.onSeekBarChangeListener {
                onProgressChanged { seekBar, progress, fromUser ->
                    ctrlSpeedHint.text = progress.toString()
                    // Progress 3 shows "L-3" in the value label.
                    ctrlSpeedValue.text = "L-$progress"
                }
                onStopTrackingTouch {
                    // The device is written only when the user lifts the thumb, not on every step
                    // of a drag.
                    writeSpeed(it.progress)
                }
            }
            // 点击亮度
            ctrlBrightLl.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
                ctrlBright.progress += 1
            }, {
                it.printStackTrace()
            })
            ctrlBright.onSeekBarChangeListener {
                onProgressChanged { seekBar, progress, fromUser ->
                    ctrlBrightHint.text = progress.toString()
                    ctrlBrightValue.text = "${progress}%"
                }
                onStopTrackingTouch {
                    writeBright(it.progress)
                }
            }
            // 点击时长
            ctrlDurationLl.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
                ctrlDuration.progress += 1
            }, {
                it.printStackTrace()
            })
            ctrlDuration.onSeekBarChangeListener {
                onProgressChanged { seekBar, progress, fromUser ->
                    ctrlDurationHint.text = progress.toString()
                    ctrlDurationValue.text = "${progress}s"
                }
                onStopTrackingTouch {
                    writeDuration(it.progress)
                }
            }
        }
    }

    private fun initEvent() {
        // 写入状态, 通知解码, 解码结果 (DeviceParseCollector)
        val state = Lifecycle.State.STARTED
        // Each collector runs only while the activity is at least STARTED and restarts when it
        // returns there.
        lifecycleScope.launch { RepeatStatusCollectBlock(lifecycleOwner, state, getViewModel().writeSharedFlow, this@ControlQ1Activity)() }
        lifecycleScope.launch { RepeatNotifyCollectBlock(lifecycleOwner, state, getViewModel().nofitySharedFlow, this@ControlQ1Activity)() }
        lifecycleScope.launch { RepeatParseCollectBlock(lifecycleOwner, state, this@ControlQ1Activity)() }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events with other codes are ignored; for LOAD_CTRL_PARAM the payload is cast to
                // DeviceConfig, and a payload of another type throws.
                FlowEventBus.getFlow<MessageEvent>(MessageEvent::class.java.name).collect {
                    if (it.eventCode == Constants.LOAD_CTRL_PARAM) {
                        mConfig = it.t as DeviceConfig
                        updateParam()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            readParam()
            // Keeps the version request 200 ms after the parameter request, the same spacing the
            // write loops use.
            delay(200)
            readVersion()
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish(), disconnecting every listed device, not only the one whose
        // details are shown.
        mAdressList.forEach {
            BleManager.get().disConnect(it)
        }
    }

    /**
     * 单个设备时显示设备名称和备忘录
     */
    private fun deviceName() {
        mBinding.apply {
            // Name and memo appear only for exactly one device; with several, the views keep their
            // layout text.
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                ctrlName.text = mAdressList[0].deviceName ?: ""
                val memo = DeviceMemoExt.queryById(mAdressList[0].deviceAddress)
                if (memo != null) {
                    mPassword = memo.inputPwd
                    mMemo = memo.inputMemo
                    // An empty stored memo shows the no-memo placeholder instead.
                    ctrlMemo.text = memo.inputMemo.ifEmpty { getString(R.string.home_nomemo) }
                }
            }
        }
    }

    internal fun readParam() {
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            // Command 35 with no payload; with zero or several devices nothing is sent.
            getViewModel().writeData(mAdressList[0], mAdressList[0].tag, createFrame(35))
        }
    }

    internal fun readMode() {
        lifecycleScope.launch {
            // The 200 ms wait runs inside a coroutine, so the caller returns at once and the mode
            // request goes out later.
            delay(200)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(mAdressList.single(), mAdressList.single().tag, createFrame(37))
            }
        }
    }

    private fun readVersion() {
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            getViewModel().writeData(mAdressList.single(), mAdressList.single().tag, createFrame(238))
        }
    }

    internal fun writeReset() {
        showLoading(R.string.ble_write_start)
        // Only the first device receives the reset, even when several are connected; first()
        // throws if the list is empty.
        getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, createFrame(32))
    }

    internal fun modifyPassword(pwd: String) {
        mPassword = pwd
        showLoading(R.string.ble_write_start)
        getViewModel().writeData(
            mAdressList.first(),
            mAdressList.first().tag,
            // 密码每一位作为一个字节发送
            createFrame(34, pwd.chunked(1).map { it.toByte() })
        )
    }

    private fun writePower() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(
                    it,
                    it.tag,
                    createFrame(
                        31,
                        mBinding.ctrlSwitch.isChecked.conditionIf(listOf(1.toByte()), listOf(0.toByte()))
                    )
                )
                delay(200)
            }
            // The switch is inverted only after every device has been written, so all frames carry
            // the state from before the inversion.
            mBinding.ctrlSwitch.isChecked = !mBinding.ctrlSwitch.isChecked
        }
    }

    private fun writeSpeed(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                // The device value is progress minus 1: progress 1 sends 0, and progress 0 sends
                // -1, which is byte 0xFF.
                getViewModel().writeData(it, it.tag, createFrame(3, listOf((value - 1).toByte())))
                delay(200)
            }
        }
    }

    private fun writeBright(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                // toByte keeps the low 8 bits, so progress 200 would be sent as -56 (0xC8).
                getViewModel().writeData(it, it.tag, createFrame(22, listOf(value.toByte())))
                delay(200)
            }
        }
    }

    private fun writeDuration(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(it, it.tag, createFrame(36, listOf(value.toByte())))
                delay(200)
            }
        }
    }

    internal fun updateParam() {
        mConfig?.let {
            mBinding.apply {
                // A config value of 0 means checked; for example switch = 1 leaves the switch
                // unchecked.
                ctrlSwitch.isChecked = it.switch == 0
                // Setting progress also runs onProgressChanged, which writes the same hint and
                // value labels again.
                ctrlSpeed.progress = it.speed
                ctrlSpeedHint.text = it.speed.toString()
                ctrlSpeedValue.text = "L-${it.speed}"
                ctrlBright.progress = it.bright
                ctrlBrightHint.text = it.bright.toString()
                ctrlBrightValue.text = "${it.bright}%"
                ctrlDuration.progress = it.duration
                ctrlDurationHint.text = it.duration.toString()
                ctrlDurationValue.text = "${it.duration}s"
            }
        }
    }

    internal fun updateVersion() {
        if (mVersion > 0) {
            // Uses the first device's name; mVersion must have been set to a positive value
            // beforehand.
            val deviceName = mAdressList[0].deviceName ?: ""
            // Version 2 is rewritten to 14, so later calls take the general branch and still show
            // "V1.4".
            mBinding.ctrlName.text = if (mVersion == 2) {
                // 版本号 2 按 V1.4 显示
                mVersion = 14
                "$deviceName V1.4"
            } else {
                val version = mVersion.toString()
                // Uses only the first and last digits: 15 gives "V1.5", 123 gives "V1.3", and a
                // single digit 7 gives "V0.7".
                if (version.length > 1) "$deviceName V${version.first()}.${version.last()}"
                else "$deviceName V0.$version"
            }
        }
    }

}
