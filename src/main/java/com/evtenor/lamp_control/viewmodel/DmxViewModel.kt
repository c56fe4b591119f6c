/*
 * Decodes device notifications by stripping two elements from each end of the frame, taking the
 * first remaining element as the key, and emitting one DeviceParse with the rest as payload on the
 * inherited shared flow. Listed keys are always reported as success, while other keys depend on
 * their first payload element.
 */
package com.evtenor.lamp_control.viewmodel

import com.king.logx.LogX
import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.viewmodel.ble.ParseViewModel
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class DmxViewModel : ParseViewModel<DeviceParse>() {

    override fun decodeData(deviceNotify: DeviceNotify) {
        LogX.d("Start decoding data...")
        viewModelScope.launch {
            val data = deviceNotify.respone.drop(2).dropLast(2).toMutableList()
            val key = data.removeAt(0).toInt()
            // Built as success up front; only the fallback branch changes its status.
            val parse = DeviceParse(key, "success", deviceNotify.device, data)
            when (key) {
                0x23,
                0x25,
                0xB1,
                0xB5,
                0xBC,
                0x8E,
                0x8F -> { parseMutableSharedFlow.emit(parse) }

                else -> {
                    // A first payload element of 1 keeps success. Anything else sets status to
                    // error on the same object before it is emitted; for example, key 0x21 with
                    // payload [2] emits error.
                    if (data[0].toInt() == 1) parseMutableSharedFlow.emit(parse)
                    else {
                        parse.status = "error"
                        parseMutableSharedFlow.emit(parse)
                    }
                }
            }
        }
    }
}
