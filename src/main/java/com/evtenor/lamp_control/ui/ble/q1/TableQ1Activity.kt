/*
 * Controls one or more BLE lamps whose addresses arrive comma-separated in the "adress" extra and
 * are resolved through a BluetoothViewModel that is shared outside this activity. Buttons and
 * number pickers build frames with createFrame and write them through that view model. Power,
 * speed, brightness and duration go to every device with 200 ms between writes, while reset and
 * password changes go only to the first device. Reading parameters, the custom mode list and the
 * version happens only when exactly one device is connected. Every method that touches the
 * lateinit mAdressList, including deviceName and finish, needs initListener to have run first.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.app.AlertDialog
import android.content.Intent
import android.text.InputType
import android.view.MotionEvent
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
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.customQ1
import com.evtenor.lamp_control.databinding.ActivityTableQ1Binding
import com.evtenor.lamp_control.model.DeviceConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TableQ1Activity : BaseVBActivity<ActivityTableQ1Binding>(R.layout.activity_table_q1) {
    /**
     * The instance comes from the shared store owner's store, not this activity's, so it outlives
     * this screen and is the same one other users of that owner get.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * This DecodeViewModel is scoped to this activity and is recreated with it.
     */
    override fun getViewModelList(): MutableList<DecodeViewModel> =
        mutableListOf(ViewModelProvider(this@TableQ1Activity)[DecodeViewModel::class.java])

    override fun initData() {
        setToolbarVisibility(false)
        initEvent()
        deviceName()
    }

    /**
     * Holds what getConnectedDevices returns for the split addresses; its size decides whether
     * per-device reads run at all.
     */
    lateinit var mAdressList: List<BleDevice>
    lateinit var mAdress: String

    override fun initListener() {
        // The raw comma-separated string is kept so it can be forwarded unchanged to
        // CustomQ1Activity and ModeQ1Activity.
        mAdress = extraString("adress").value
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))

        // 备注
        mBinding.ctrlMemoIv.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            // The dialog starts from the current memo, and confirming only updates mMemo and the
            // label; nothing here stores it or sends it to a device.
            val memoEdit = EditText(this).apply { setText(mMemo) }
            AlertDialog.Builder(this)
                .setView(memoEdit)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    mMemo = memoEdit.text.toString()
                    mBinding.ctrlMemo.text = mMemo.ifEmpty { getString(R.string.home_nomemo) }
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }, { })

        // 重置
        mBinding.ctrlReset.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            writeReset()
        }, { })

        // 修改
        mBinding.ctrlModify.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            // Numeric input keeps each character a digit, which modifyPassword needs for its
            // per-character toByte conversion.
            val pwdEdit = EditText(this).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                setText(mPassword)
            }
            AlertDialog.Builder(this)
                .setView(pwdEdit)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val pwd = pwdEdit.text.toString()
                    // Confirming an empty field sends nothing and leaves mPassword unchanged.
                    if (pwd.isNotEmpty()) modifyPassword(pwd)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }, { })

        // 自定义模式
        mBinding.ctrlCustom.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            // Before any parameter reply has been stored, mConfig is null and both extras default
            // to 0.
            startActivity(Intent(this, CustomQ1Activity::class.java).putExtra("adress", mAdress)
                .putExtra("mode", mConfig?.playMode ?: 0).putExtra("custom", mConfig?.customMode ?: 0))
        }, { })

        // 播放模式
        mBinding.ctrlMode.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            startActivity(Intent(this, ModeQ1Activity::class.java).putExtra("adress", mAdress).putExtra("mode", mConfig?.playMode ?: 0))
        }, { })

        // 开关
        mBinding.ctrlSwitch.touches { it.action == MotionEvent.ACTION_DOWN }
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({ writePower() }, { })

        // 调速
        mBinding.ctrlSpeed.onNumberChangeListener {
            onChanged {
                // The hint shows the picker value as is, while writeSpeed sends one less, so L-3
                // sends byte 2.
                mBinding.ctrlSpeedHint.setText("L-$it")
                writeSpeed(it)
            }
        }

        // 亮度
        mBinding.ctrlBright.onNumberChangeListener {
            onChanged {
                mBinding.ctrlBrightHint.setText("$it%")
                writeBright(it)
            }
        }

        // 时间
        mBinding.ctrlDuration.onNumberChangeListener {
            onChanged {
                mBinding.ctrlDurationHint.setText("${it}s")
                writeDuration(it)
            }
        }
    }

    private fun initEvent() {

        // 写入状态, 通知解码, 解码结果 (ParseCollector)
        lifecycleScope.launch { statusRepeat(Lifecycle.State.STARTED, getViewModel().writeSharedFlow, this@TableQ1Activity) }
        lifecycleScope.launch { notifyRepeat(Lifecycle.State.STARTED, getViewModel().nofitySharedFlow, this@TableQ1Activity) }
        lifecycleScope.launch { parseRepeat(Lifecycle.State.STARTED, this@TableQ1Activity) }

        // The block runs once each time the activity enters STARTED and redraws from whatever
        // mConfig and mVersion hold at that moment.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                updateParam()
                updateVersion()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // 获取连接设备的信息
        lifecycleScope.launch {
            // The version request goes out 200 ms after the parameter request, the same spacing
            // used between device writes elsewhere.
            readParam()
            delay(200)
            readVersion()
        }
    }

    override fun finish() {
        // Every device in the list is disconnected as the screen closes, including when the user
        // just backs out.
        super.finish()
        // 断开连接
        mAdressList.forEach { BleManager.get().disConnect(it) }
    }

    private fun deviceName() {
        // Name, password and memo are filled only for a single device; with several devices these
        // fields keep their defaults.
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            mBinding.ctrlName.text = mAdressList[0].deviceName ?: ""

            // The stored memo record is looked up by device address; when there is none, mPassword
            // and mMemo stay empty.
            DeviceMemoExt.queryById(mAdressList[0].deviceAddress)?.let {
                mPassword = it.inputPwd
                mMemo = it.inputMemo

                mBinding.ctrlMemo.text = it.inputMemo.ifEmpty { getString(R.string.home_nomemo) }
            }
        }
    }

    /**
     * A null value means no parameter reply has been stored yet, so updateParam draws nothing and
     * the launch buttons send mode 0.
     */
    var mConfig: DeviceConfig? = null
    /**
     * The value -1 means no version is known yet; updateVersion shows nothing while it is zero or
     * below.
     */
    var mVersion: Int = -1
    var mPassword: String = ""
    var mMemo: String = ""

    /**
     * 获取设备当下的参数
     */
    internal fun readParam() {
        // Frame 35 is sent only to a single connected device; with zero or several devices nothing
        // is requested.
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            getViewModel().writeData(mAdressList[0], mAdressList[0].tag, 35.createFrame())
        }
    }

    /**
     * 获取自定义规则列表
     */
    private fun readMode() {
        // The request runs in its own coroutine after 200 ms, so when updateParam calls it, it
        // does not go out right behind another write.
        lifecycleScope.launch {
            delay(200)

            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(mAdressList.single(), mAdressList.single().tag, 37.createFrame())
            }
        }
    }

    /**
     * 获取设备的版本号
     */
    private fun readVersion() {
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            getViewModel().writeData(
                mAdressList.single(), mAdressList.single().tag, 0xEE.createFrame()
            )
        }
    }

    /**
     * 重置
     */
    internal fun writeReset() {
        showLoading(R.string.ble_write_start)
        // Only the first device is reset, and first() throws on an empty list.
        getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 32.createFrame())
    }

    /**
     * 修改密码
     */
    internal fun modifyPassword(pwd: String) {
        mPassword = pwd

        showLoading(R.string.ble_write_start)
        getViewModel().writeData(
            mAdressList.first(),
            mAdressList.first().tag,
            34.createFrame(pwd.chunked(1).map { it.toByte() })
        )
    }

    /**
     * A true value means the next press sends 1 and a false value means it sends 0; updateParam
     * sets it from the device's reported switch state.
     */
    private var mSwitchChecked: Boolean = true
    private fun writePower() {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag, 31.createFrame(mSwitchChecked.conditionIf(listOf(1.toByte()), listOf(0.toByte())))
                )
                delay(200)
            }

            // The flag flips only after every device has been written, then the button background
            // follows it: accent when true, black when false.
            mSwitchChecked = !mSwitchChecked
            mBinding.ctrlSwitch.setBackgroundResource(mSwitchChecked.conditionIf(ResConst.accentOva, ResConst.blackOva))
        }
    }

    private fun writeSpeed(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                // The picker value is shifted down by one before sending, so picker value 1 goes
                // out as byte 0.
                getViewModel().writeData(it, it.tag, 3.createFrame(listOf((value - 1).toByte())))
                delay(200)
            }
        }
    }

    private fun writeBright(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(it, it.tag, 22.createFrame(listOf(value.toByte())))
                delay(200)
            }
        }
    }

    private fun writeDuration(value: Int) {
        lifecycleScope.launch {
            showLoading(R.string.ble_write_start)
            mAdressList.forEach {
                getViewModel().writeData(it, it.tag, 36.createFrame(listOf(value.toByte())))
                delay(200)
            }
        }
    }

    internal fun updateParam() {
        mConfig?.let {
            // A reported switch of 0 makes the next press send 1 and shows the accent background.
            mSwitchChecked = it.switch == 0
            mBinding.ctrlSwitch.setBackgroundResource((it.switch == 0).conditionIf(ResConst.accentOva, ResConst.blackOva))

            // Both tiles are first reset to their default icon, background and empty hint, so only
            // the tile chosen below ends up highlighted.
            mBinding.ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_7f)
            mBinding.ctrlModeImg.setBackgroundResource(ResConst.f7Ova)
            mBinding.ctrlModeHint.text = ""

            mBinding.ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_7f)
            mBinding.ctrlCustomImg.setBackgroundResource(ResConst.f7Ova)
            mBinding.ctrlCustomHint.text = ""

            // Modes 0 and 1 highlight the mode tile with a text label, and mode 4 highlights the
            // custom tile. Any other mode shows the alternate mode icon and requests the custom
            // rule list.
            when (it.playMode) {
                0 -> {
                    mBinding.ctrlModeImg.setImageDrawable(null)
                    mBinding.ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                    mBinding.ctrlModeHint.text = getString(R.string.mode_all)
                }
                1 -> {
                    mBinding.ctrlModeImg.setImageDrawable(null)
                    mBinding.ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                    mBinding.ctrlModeHint.text = getString(R.string.mode_multiple)
                }
                4 -> {
                    mBinding.ctrlCustomImg.setImageDrawable(null)
                    mBinding.ctrlCustomImg.setBackgroundResource(ResConst.accentOva)
                    // customMode is used directly as an index into customQ1(), so it must lie
                    // within that list.
                    mBinding.ctrlCustomHint.text = customQ1()[it.customMode]
                }
                else -> {
                    mBinding.ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_ff)
                    mBinding.ctrlModeImg.setBackgroundResource(ResConst.accentOva)

                    // 多一次获取自定义模式的规则列表，放延时里面去
                    readMode()
                }
            }

            mBinding.ctrlSpeed.setCurrentValue(it.speed)
            mBinding.ctrlSpeedHint.text = "L-${it.speed}"

            mBinding.ctrlBright.setCurrentValue(it.bright)
            mBinding.ctrlBrightHint.text = "${it.bright}%"

            mBinding.ctrlDuration.setCurrentValue(it.duration)
            mBinding.ctrlDurationHint.text = "${it.duration}s"
        }
    }

    internal fun updateVersion() {
        if (mVersion > 0) {
            val versionStr = mVersion.toString()

            mBinding.ctrlVersion.visibility = View.VISIBLE
            // Only the first and last digits are used, so 23 shows V2.3 and 123 shows V1.3, while
            // a single digit such as 5 shows V0.5.
            mBinding.ctrlVersion.text = if (versionStr.length > 1) getString(R.string.ctrl_verison) + " V${versionStr.first()}.${versionStr.last()}" else getString(R.string.ctrl_verison) + " V0." + versionStr
        }
    }
}
