/*
 * Handles each device notification by its status string: "start" hands the device to the fragment
 * and then either sends a stored password or shows the password dialog, "failed" or "error" shows
 * a failure toast, and "receive" passes the notification to the decoding view model.
 */
package com.evtenor.lamp_control.ui.home

import com.king.logx.LogX
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class DeviceNotifyCollector(
    private val scope: CoroutineScope,
    private val fragment: NearFragment
) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a DeviceNotify throws ClassCastException here, and unknown
        // statuses do nothing.
        val state = (value as DeviceNotify).status
        when (state) {
            "start" -> {
                fragment.dismissLoading()
                // With a null device, "start" only dismisses the loading indicator.
                value.device?.let {
                    fragment.writeHand(it)
                    val bean = DeviceMemoExt.queryById(it.deviceAddress)
                    // A missing memo record or a null stored password both become an empty string,
                    // so the dialog is shown.
                    val pwd = bean?.inputPwd ?: ""
                    if (pwd.isNotEmpty()) {
                        fragment.showLoading(R.string.dev_pwd_verify)
                        fragment.writePassword(it, pwd)
                        fragment.mVerifyPwd = pwd
                    } else {
                        fragment.showPwdDialog(it)
                    }
                }
            }

            "failed", "error" -> {
                fragment.dismissLoading()
                fragment.showLongToast(
                    fragment.getString(
                        (R.string.ble_notify_failed)
                    )
                )
            }

            "receive" -> {
                LogX.e(fragment.requireActivity().javaClass.name)
                (fragment.getViewModelList()[0] as DecodeViewModel).decodeData(value)
            }

            else -> {
            }
        }
    }
}
