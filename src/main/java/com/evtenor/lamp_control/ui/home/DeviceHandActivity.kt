/*
 * Lets the user add a device by typing its hotspot name, prefilled from the current Wi-Fi
 * connection where suitable. initData fills the field, and initListener enables the add button
 * only for non-empty input. A throttled click handler normalizes the name, checks it with is2W and
 * rejects names already saved. An accepted name is stored through DeviceWifiExt and the add
 * screens are closed.
 */
package com.evtenor.lamp_control.ui.home

import android.annotation.SuppressLint
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityDeviceHandBinding
import com.evtenor.lamp_control.other.is2W
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common.other.NameLengthFilter
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.wifiscanner.WifiConnectManager
import java.util.Locale
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class DeviceHandActivity : BaseVBActivity<ActivityDeviceHandBinding>(R.layout.activity_device_hand) {
    override fun initData() {
        initTitle(getString(R.string.home_add_hand))

        // Prefill the input with the connected device hotspot name if it is not saved yet
        val wifiConnectManager = WifiConnectManager.instance
        // The SSID is read only while Wi-Fi is connected and is prefilled only if it passes is2W
        // and matches no saved device name exactly. Setting the selection to its length places the
        // cursor after it.
        if (wifiConnectManager.isWifiConnected()) {
            val wifiName = wifiConnectManager.getWifiSSID().first
            if (wifiName.is2W() && !DeviceWifiExt.findAll().any { it.deviceName == wifiName }) {
                mBinding.handInput.setText(wifiName)
                mBinding.handInput.setSelection(wifiName.length)
            }
        }
    }

    override fun initListener() {
        mBinding.handInput.filters = arrayOf<InputFilter>(NameLengthFilter(24))
        mBinding.handInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            // Empty text disables the add button, although whitespace-only text still enables it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                run { mBinding.handAdd.isEnabled = !s.isNullOrEmpty() }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        // throttleFirst drops further clicks within one second of an accepted one, so a double tap
        // cannot insert twice. Errors are printed with printStackTrace.
        mBinding.handAdd.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            val input = mBinding.handInput.text.toString().orEmpty()
            // The name is trimmed and uppercased with the default locale before validation, the
            // duplicate check and storage, so " ab1 " becomes "AB1".
            val wifiName = if (input.isNullOrEmpty()) ""
                else input.trim().toString().uppercase(Locale.getDefault())
            if (wifiName.is2W()) {
                if (!DeviceWifiExt.findAll().any { it.deviceName == wifiName }) {
                    // Every device added here is a T1-2000W (model), listed with the Wi-Fi devices (type "ap").
                    DeviceWifiExt.insert(
                        Device(
                            deviceName = wifiName,
                            deviceMode = "T1-2000W"
                        )
                    )

                    // Reached only after a successful insert. On rejection a toast is shown and
                    // the user stays here to edit the name.
                    ActivityStack.screenManager.popActivities(
                        DeviceHandActivity::class.java, DeviceAddActivity::class.java
                    )
                } else showToast(R.string.hand_exit)
            } else showToast(R.string.hand_incorrect)
        }, Throwable::printStackTrace)
    }
}
