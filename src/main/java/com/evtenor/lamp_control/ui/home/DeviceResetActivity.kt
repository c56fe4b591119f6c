/*
 * Drives the reset screen for a connected BLE lamp: it fetches a six-digit code from the device,
 * sends a reset command carrying that code, and reports the outcome to the caller. On start it
 * polls RSSI and, after 200 ms, requests the code with command 0x2f. Notifications marked
 * "receive" go to the DecodeViewModel, and its parsed results drive the UI. The BluetoothViewModel
 * is shared through a process-wide store owner, while the decoder is scoped to this activity.
 */
package com.evtenor.lamp_control.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.device.BleDevice
import com.jakewharton.rxbinding4.view.clicks
import com.king.logx.LogX
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityDeviceResetBinding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.getDeviceType
import com.evtenor.lamp_control.other.showSuperDialog
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceResetActivity : BaseVBActivity<ActivityDeviceResetBinding>(R.layout.activity_device_reset) {

    /**
     * Starts false and turns true only when a 0x21 result reports "reset"; the back handler
     * returns it to the caller under "data".
     */
    var hasReseted: Boolean = false

    private var mDevice: BleDevice? = null

    private val mAdress by extraString("adress")

    /**
     * Stays empty until a 0x2f "success" result arrives; both reset buttons refuse to act unless
     * it holds exactly six characters.
     */
    private var mResetPwd = ""

    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)
            .get(BluetoothViewModel::class.java)

    /**
     * ViewModelProvider(this) returns the same activity-scoped DecodeViewModel on every call, so
     * the collectors below feed and read one decoder.
     */
    override fun getViewModelList(): MutableList<DecodeViewModel> = mutableListOf(
        ViewModelProvider(this).get(DecodeViewModel::class.java)
    )

    override fun initData() {
        initTitle(getString(R.string.dev_reset_title))
        requestRSSI()
        /**
         * 读取随机数
         */
        getViewModel().delay(200) { readRandom() }
    }

    override fun initListener() {
        // If no connected device matches the "adress" extra, the name, the icon and both writes
        // are skipped.
        mDevice = getViewModel().getConnectedDevice(mAdress)
        mBinding.apply {
            mDevice?.let { device ->
                deviceName.text = device.deviceName ?: ""
                deviceImg.setImageResource(device.deviceIcon())
            }

            // Stays disabled until an RSSI reading above -55 arrives; the super reset button has
            // no signal check and asks for confirmation instead.
            resetPwd.isEnabled = false
            // throttleFirst passes the first tap and drops further taps within one second.
            resetPwd.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    if (mResetPwd.length != 6) {
                        showToast(R.string.dev_reset_code_failed)
                        return@subscribe
                    }
                    writeReset()
                }, Throwable::printStackTrace)

            resetSuper.clicks().throttleFirst(1, TimeUnit.SECONDS)
                .subscribe({
                    if (mResetPwd.length != 6) {
                        showToast(R.string.dev_reset_code_failed)
                        return@subscribe
                    }

                    this@DeviceResetActivity.showSuperDialog(
                        onSure = { writeReset() }
                    )

                }, Throwable::printStackTrace)

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    getViewModel().rssiStateFlow.collect {
                        deviceDbm.text = "$it dBm"
                        // The bound is strict: -54 enables the button, -55 disables it.
                        resetPwd.isEnabled = it > -55
                        deviceRssi.setImageResource(
                            when {
                                // Thresholds are tested from strongest down, so -70 fails the
                                // first test and shows icon_sign3, while anything below -85 shows
                                // icon_sign1.
                                it >= -65 -> R.mipmap.icon_sign4
                                it >= -75 -> R.mipmap.icon_sign3
                                it >= -85 -> R.mipmap.icon_sign2
                                else -> R.mipmap.icon_sign1
                            }
                        )
                    }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    getViewModel().nofitySharedFlow.collect { data ->
                        if (data.status == "receive") {
                            LogX.e(this@DeviceResetActivity.javaClass.name)
                            getViewModelList()[0].decodeData(data)
                        }
                    }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    getViewModelList()[0].parseSharedFlow.collect { data ->
                        when (data.cmd) {
                            0x2f -> {
                                dismissLoading()
                                when (data.status) {
                                    "success" ->
                                        mResetPwd = data.data.joinToString("")

                                    "error" -> {
                                        showToast(R.string.dev_reset_code_failed)
                                        // Without a code no reset can be sent, so the screen is
                                        // left through the back handler, which returns the result.
                                        onBackPressedDispatcher.onBackPressed()
                                    }
                                }
                            }

                            0x21 -> {
                                dismissLoading()
                                when (data.status) {
                                    "error" -> showToast(R.string.dev_reset_failed)
                                    "reset" -> {
                                        hasReseted = true
                                        showToast(R.string.dev_reset_success)
                                        onBackPressedDispatcher.onBackPressed()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Every back press, whether from the user or triggered above, returns RESULT_OK; only
            // the "data" flag tells whether a reset happened.
            handleBackPressed {
                val intent = Intent()
                intent.putExtra("data", hasReseted)
                setResult(Activity.RESULT_OK, intent)
                finishView()
            }
        }

    }

    @SuppressLint("MissingPermission")
    private fun requestRSSI() {
        lifecycleScope.launch {
            // The check runs when the coroutine starts; if mDevice has no address at that moment,
            // RSSI is never polled.
            if (mDevice?.deviceAddress.isNullOrEmpty()) return@launch

            // Reads every 500 ms; lifecycleScope is cancelled on destroy, which also ends the
            // loop.
            while (!this@DeviceResetActivity.isDestroyed) {
                getViewModel().readRssi(mDevice!!)
                delay(500)
            }
        }

    }

    /**
     * 读取随机数
     */
    private fun readRandom() {
        mDevice?.let {
            showLoading()
            // Command 0x2f carries no payload; the loading indicator is dismissed when the parsed
            // 0x2f reply arrives.
            getViewModel().writeData(it, it.tag, 0x2f.createFrame())
        }
    }

    /**
     * 重置
     */
    fun writeReset() {
        mDevice?.let {
            showLoading(R.string.dev_reset_start)
            // The code is split into single characters, and each is parsed as a byte, so "123456"
            // becomes the bytes 1 to 6; each character must be a decimal digit for parseByte to
            // accept it.
            getViewModel().writeData(
                it,
                it.tag,
                0x21.createFrame(
                    mResetPwd.chunked(1)
                        .map { v -> java.lang.Byte.parseByte(v) }
                )
            )
        }
    }

}

/** The picture of the lamp's family, as the reset screen and the nearby list show it. */
internal fun BleDevice.deviceIcon() = when (getDeviceType()) {
    "0" -> R.mipmap.icon_device01
    "1" -> R.mipmap.icon_device02
    "2" -> R.mipmap.icon_device03
    "3" -> R.mipmap.icon_device04
    "4" -> R.mipmap.icon_device05
    "5" -> R.mipmap.icon_device02
    else -> com.zenmevel.common_ui.R.mipmap.default_logo
}
