/*
 * Turns raw device notifications into DeviceParse results and publishes them on the shared flow
 * inherited from ParseViewModel. decodeData trims the frame and reads the first remaining element
 * as a key. It then picks a status string from that key and, for some keys, from the first payload
 * element. Every result carries the key, the notifying device and the remaining payload, so
 * subscribers tell replies apart by key rather than by status.
 */
package com.evtenor.lamp_control.viewmodel

import androidx.lifecycle.viewModelScope
import com.king.logx.LogX
import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.parsePassword
import com.evtenor.lamp_control.viewmodel.ble.ParseViewModel
import kotlinx.coroutines.launch

class DecodeViewModel : ParseViewModel<DeviceParse>() {

    /**
     * Each call launches its own coroutine in viewModelScope because emitting to the shared flow
     * is a suspending call, and the work is cancelled when the ViewModel is cleared.
     */
    override fun decodeData(deviceNotify: DeviceNotify) {
        LogX.d("Start decoding data...")
        viewModelScope.launch {
            // Strips two elements from each end of the frame before the key is read. For example,
            // a 7-element response leaves 3: the first becomes the key and 2 stay as payload. The
            // response must hold at least five elements, or removeAt(0) below has nothing to
            // remove and throws.
            val data = deviceNotify.respone.drop(2).dropLast(2).toMutableList()
            // removeAt shifts the list, so from here on data[0] is the first element after the
            // key.
            val key = data.removeAt(0).toInt()
            when (key) {
                0x21 -> {
                    // For 0x21 the status comes from the first payload element: 1 gives success, 2
                    // gives reset and 255 gives error. Any other value emits nothing, so
                    // subscribers see no reply for that notification.
                    val result = data[0].toInt()
                    if (result == 1) {
                        parseMutableSharedFlow.emit(
                            DeviceParse(
                                key,
                                "success",
                                deviceNotify.device,
                                data
                            )
                        )
                    } else if (result == 2) {
                        parseMutableSharedFlow.emit(
                            DeviceParse(
                                key,
                                "reset",
                                deviceNotify.device,
                                data
                            )
                        )
                    } else if (result == 255) {
                        parseMutableSharedFlow.emit(
                            DeviceParse(
                                key,
                                "error",
                                deviceNotify.device,
                                data
                            )
                        )
                    }
                }

                // This is the only key whose payload is transformed, through parsePassword,
                // instead of being passed on as the raw list.
                0x2F -> {
                    parseMutableSharedFlow.emit(
                        DeviceParse(
                            key,
                            "success",
                            deviceNotify.device,
                            data.parsePassword()
                        )
                    )
                }

                // These keys are reported as success without inspecting the payload. So are 0x23,
                // 0xB1/0xBC, 0xEE/0xEF, 0x25, 0xF2/0xF4 and 0x31/0x41 below, and all of them
                // differ only in the key they carry.
                0xA1, 0xB5 -> {
                    parseMutableSharedFlow.emit(
                        DeviceParse(
                            key,
                            "success",
                            deviceNotify.device,
                            data
                        )
                    )
                }

                0x23 -> {
                    parseMutableSharedFlow.emit(
                        DeviceParse(
                            key,
                            "success",
                            deviceNotify.device,
                            data
                        )
                    )
                }

                0xB1, 0xBC -> {
                    parseMutableSharedFlow.emit(
                        DeviceParse(
                            key,
                            "success",
                            deviceNotify.device,
                            data
                        )
                    )
                }

                0xEE, 0xEF -> {
                    parseMutableSharedFlow.emit(
                        DeviceParse(
                            key,
                            "success",
                            deviceNotify.device,
                            data
                        )
                    )
                }

                0x25 -> {
                    parseMutableSharedFlow.emit(
                        DeviceParse(
                            key,
                            "success",
                            deviceNotify.device,
                            data
                        )
                    )
                }

                0xF2, 0xF4 -> {
                    parseMutableSharedFlow.emit(
                        DeviceParse(
                            key,
                            "success",
                            deviceNotify.device,
                            data
                        )
                    )
                }

                0x31, 0x41 -> {
                    parseMutableSharedFlow.emit(
                        DeviceParse(
                            key,
                            "success",
                            deviceNotify.device,
                            data
                        )
                    )
                }

                else -> {
                    // Unlisted keys need at least one payload element. A first element of 1 means
                    // success and anything else means error; for example, key 0x30 with payload
                    // [0] emits error.
                    if (data[0].toInt() == 1) {
                        parseMutableSharedFlow.emit(
                            DeviceParse(
                                key,
                                "success",
                                deviceNotify.device,
                                data
                            )
                        )
                    } else {
                        parseMutableSharedFlow.emit(
                            DeviceParse(
                                key,
                                "error",
                                deviceNotify.device,
                                data
                            )
                        )
                    }
                }
            }
        }
    }
}
