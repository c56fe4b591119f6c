/*
 * Turns each parsed BLE response into UI updates and side effects on one ControlTsActivity,
 * choosing the branch by the command byte. Most branches act only when status is "success"; some
 * show a failure toast on "error", and any other status or unknown command does nothing. The
 * collector reads and writes the activity's state (mode and down state, tab fields, the binding's
 * labels and the timer list adapter), so it must run while that activity and its binding exist.
 * Under 0x85, each timer entry that is not the last sends a query for the next index, so one read
 * fills the whole list.
 */
package com.evtenor.lamp_control.ui.ble.ts

import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.model.TimeConfig
import com.evtenor.lamp_control.other.toHexStr
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.formatTimeHMS
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

fun ControlTsDeviceParseCollector(
    activity: ControlTsActivity
) = FlowCollector<DeviceParse> parse@{
    when (it.cmd) {
        // These commands only report failure; a success passes silently.
        0x01, 0x05 -> if (it.status == "error") activity.showToast(R.string.ble_respone_failed)
        // Acts only when exactly one address is selected, since size == 1 already implies the list
        // is not empty.
        0x20 -> if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) when (it.status) {
            "success" -> {
                activity.showToast(R.string.ble_respone_success)

                // Runs in lifecycleScope so the delay suspends without blocking this collector and
                // ends with the activity's lifecycle.
                activity.lifecycleScope.launch { activity.finishAfterDelay() }
            }

            "error" -> activity.showToast(R.string.ble_respone_failed)
        }

        0x22 -> if (it.status == "success") {
            activity.showToast(R.string.ble_respone_success)

            // An existing memo for this address keeps its other fields and gets the new password;
            // otherwise a fresh entry holds just the address and password.
            val memo = DeviceMemoExt.queryById(activity.mAdress)?.apply {
                inputPwd = activity.mPassword
            } ?: DeviceMemo(
                deviceId = activity.mAdress,
                inputPwd = activity.mPassword
            )
            DeviceMemoExt.insert(memo)
        } else if (it.status == "error") activity.showToast(R.string.ble_respone_failed)

        // The first data byte is taken as the mode state as it is.
        0x81 -> if (it.status == "success") activity.mModeState.value = it.data[0]

        0x82 -> if (it.status == "success") {
            // Maps types 1, 2 and 3 to tab/type pairs (0,3), (1,2) and (1,3); any other value
            // keeps the previous pair, and initTablayout still runs.
            when (it.data[0]) {
                1 -> {
                    activity.mTabTrans = 0
                    activity.mTypeTrans = 3
                }

                2 -> {
                    activity.mTabTrans = 1
                    activity.mTypeTrans = 2
                }

                3 -> {
                    activity.mTabTrans = 1
                    activity.mTypeTrans = 3
                }
            }

            activity.initTablayout()
        }

        0x87 -> if (it.status == "success") {
            // The flag byte picks between down states 0x01 and 0x02 depending on whether it equals
            // 0x01.
            activity.mDownState.value = (it.data[0] == 0x01).conditionIf(0x01, 0x02)

            // Bytes 1..4 hold the time little-endian
            val time =
                it.data.slice(1..4).reversed().joinToString("") { b -> b.toHexStr() }.toInt(0x10)

            // With two hex digits per byte, data bytes 1..4 of 0x10,0x0E,0x00,0x00 reverse to
            // 00000E10, which is 3600 before formatting.
            activity.mBinding.ctrlDown1.text = time.formatTimeHMS()
        }

        0x86 -> if (it.status == "success") {
            activity.mDownState.value = (it.data[0] == 0x01).conditionIf(0x03, 0x04)

            // Decoded like 0x87: bytes 1..4 are the open time and bytes 5..8 the close time, so
            // data needs at least nine entries.
            val openTime =
                it.data.slice(1..4).reversed().joinToString("") { b -> b.toHexStr() }.toInt(0x10)
            val closeTime =
                it.data.slice(5..8).reversed().joinToString("") { b -> b.toHexStr() }.toInt(0x10)

            // The flag tells which time fills which field, as writeCycle reads them: with 0x01
            // the open time goes to ctrlDown1.
            if (it.data[0] != 0x01) {
                activity.mBinding.ctrlDown1.text = closeTime.formatTimeHMS()
                activity.mBinding.ctrlDown2.text = openTime.formatTimeHMS()
            } else {
                activity.mBinding.ctrlDown1.text = openTime.formatTimeHMS()
                activity.mBinding.ctrlDown2.text = closeTime.formatTimeHMS()
            }
        }

        0x8F -> if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1 && it.status == "success") {
            // Only a first byte of 0x01 means on; any other value shows the off label in red.
            val status = if (it.data[0] == 0x01) true else false
            if (status) {
                activity.mBinding.ctrlStatus.setTextColor(ResConst.accent)
                activity.mBinding.ctrlStatus.text =
                    activity.getString(R.string.time_status_on)
            } else {
                activity.mBinding.ctrlStatus.setTextColor(ResConst.red)
                activity.mBinding.ctrlStatus.text =
                    activity.getString(R.string.time_status_off)
            }
        }

        0x85 -> if (it.status == "success") {
            // Every entry is built against the first selected address.
            val device = activity.mAdressList.first()
            val data = TimeConfig(device, it.data)
            // Each entry is appended and the whole list is redrawn, so entries appear in the order
            // the device answers.
            activity.mProxy.add(data.generateTime())
            activity.mProxy.notifyDataSetChanged()

            // Query the next timer entry until the last one arrives
            if (!data.isLast()) activity.readQuery(
                listOf(
                    (0x05).toByte(),
                    (data.getIndex() + 1).toByte()
                )
            )
        }
    }
}
