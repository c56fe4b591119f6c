/*
 * Routes each parsed device reply to the ControlDmxActivity it was built with, and all of its work
 * happens inside that activity's scope. A 35 reply replaces mConfig with one built from the first
 * addressed device and the reply data, then redraws through updateParam. The write
 * acknowledgements read the activity's pending chipTempIndex, typeTempIndex, rgbwTempIndex or
 * whiteTempIndex when the reply arrives. So the activity must set the pending choice before it
 * writes, and the choice is copied into mConfig and the hint texts only on "success". A 34 reply
 * stores the password, and a 244 reply fills in the pairing code.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP512
import com.evtenor.lamp_control.constants.OPTION_RGBW
import com.evtenor.lamp_control.constants.optionType
import com.evtenor.lamp_control.constants.optionWhite
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.model.DmxConfig
import com.zenmevel.common.extend.toHexString
import com.zenmevel.common.extend.toInt
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each device reply to the owning activity's state and views, chosen by value.cmd;
 * commands not listed here are ignored.
 */
class ControlDmxParseCollector(
    private val owner: ControlDmxActivity
) : FlowCollector<DeviceParse> {
    override suspend fun emit(value: DeviceParse) {
        // with(owner) makes the activity the receiver, so mConfig, mBinding, showToast and
        // getString below are the activity's own members.
        with(owner) {
            when (value.cmd) {

                35 -> {
                    // first() throws if mAdressList is empty.
                    mConfig = DmxConfig(mAdressList.first(), value.data)
                    // Runs after mConfig is replaced, so the screen is redrawn from the new reply
                    // and not from the previous config.
                    updateParam()
                }

                // Toasts only when exactly one device is addressed, so a multi-device write shows
                // no toast per reply.
                50, 39, 22, 3 -> if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                    when (value.status) {
                        "success" -> showToast(R.string.ble_respone_success)
                        "error" -> showToast(R.string.ble_respone_failed)
                    }
                }

                // Unlike the other acknowledgements, this one is not limited to a single device,
                // and it reports only failures, prefixed with the replying device's name.
                31 -> if (value.status == "error") showToast("${value.device?.deviceName} ${getString(R.string.ble_respone_failed)}")

                5 -> if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            // The pending chipTempIndex is committed only on success. An empty or
                            // non-numeric option value is stored as 0.
                            mConfig?.chipIndex = OPTION_CHIP512[chipTempIndex].value.ifEmpty { "0" }.toIntOrNull() ?: 0
                            // The same pending index picks the hint text, so it has to be a valid
                            // position in OPTION_CHIP512.
                            mBinding.ctrlChipHint.text = OPTION_CHIP512[chipTempIndex].name
                        }
                        "error" -> showToast(R.string.ble_respone_failed)
                    }
                }

                40 -> if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            // Parsed the same way as the chip: an option value of "2" stores 2,
                            // and "" or a non-numeric value stores 0.
                            mConfig?.rgbType = optionType()[typeTempIndex].value.ifEmpty { "0" }.toIntOrNull() ?: 0
                            mBinding.ctrlTypeHint.text = optionType()[typeTempIndex].name
                        }
                        "error" -> showToast(R.string.ble_respone_failed)
                    }
                }

                38 -> if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            // Stores the list index itself rather than a parsed option value as
                            // chip and type do.
                            mConfig?.rgbIndex = rgbwTempIndex
                            mBinding.ctrlRgbwHint.text = OPTION_RGBW[rgbwTempIndex].name
                        }
                        "error" -> showToast(R.string.ble_respone_failed)
                    }
                }

                41 -> if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            // When mConfig is null, neither white field is stored, but the hint
                            // below is still updated.
                            mConfig?.let {
                                it.whiteIndex = whiteTempIndex
                                it.whiteValue = whiteTempValue
                            }
                            mBinding.ctrlWhiteHint.text = optionWhite()[whiteTempIndex].name
                            // Indices above 2 carried a user-entered value, so it is appended,
                            // e.g. "name - 128".
                            if (whiteTempIndex > 2) mBinding.ctrlWhiteHint.text = "${optionWhite()[whiteTempIndex].name} - $whiteTempValue"
                        }
                        "error" -> showToast(R.string.ble_respone_failed)
                    }
                }

                // Not limited to single-device writes. On success the password is stored for
                // mAdress, creating a memo with id 0 when none exists.
                34 -> {
                    when (value.status) {
                        "success" -> {
                            showToast(R.string.ble_respone_success)
                            (DeviceMemoExt.queryById(mAdress) ?: DeviceMemo(0, mAdress, mPassword)).apply {
                                // The password is overwritten on an existing memo too, so the memo
                                // always ends up holding the mPassword that was just written.
                                inputPwd = mPassword
                            }.also {
                                // The found or newly built memo is the object passed to insert.
                                DeviceMemoExt.insert(it)
                            }
                        }
                        "error" -> showToast(R.string.ble_respone_failed)
                    }
                }

                // pair reply: code in bytes 1 and 0, status in bytes 2 and 3
                244 -> {
                    // With two-digit hex per byte, data[0] = 0x34 and data[1] = 0x12 give the code
                    // "1234".
                    val code = value.data.let { intArrayOf(it[1], it[0]).toHexString() }
                    val status = value.data.let { intArrayOf(it[2], it[3]).toInt() }
                    mConfig?.pairCode = code
                    mConfig?.pairStatus = status
                    // A blank code hides the hint.
                    pairHint?.visibility = if (code.isNotBlank()) View.VISIBLE else View.GONE
                    // The code is formatted into the text even when the hint is hidden, so the
                    // text stays in step with pairCode.
                    pairHint?.text = getString(R.string.remote_pair_have).format(code)
                    // Re-enables the button that PairButtonAction disabled. After PairClearAction
                    // these views are null, and only mConfig changes.
                    pairButton?.isEnabled = true
                    pairButton?.text = getString(R.string.remote_pair_done)
                }
            }
        }
    }
}
