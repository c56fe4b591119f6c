/*
 * Decodes device notifications for the time screen into DeviceParse results. Each result is
 * published on the inherited shared flow from a viewModelScope coroutine.
 */
package com.evtenor.lamp_control.viewmodel

import androidx.lifecycle.viewModelScope
import com.king.logx.LogX
import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.viewmodel.ble.ParseViewModel
import kotlinx.coroutines.launch

class TimeViewModel : ParseViewModel<DeviceParse>() {

    override fun decodeData(deviceNotify: DeviceNotify) {
        LogX.d("Start decoding data...")
        viewModelScope.launch {
            // Two bytes are trimmed from each end, and the next byte becomes the code. For
            // example, 0A 0B 05 01 CC DD yields code 5 with payload [01].
            val decode = deviceNotify.respone.drop(2).dropLast(2).toMutableList()
            val code = decode.removeAt(0).toInt()
            val parse = DeviceParse(code, "success", deviceNotify.device, decode)
            when (code) {
                129, 130, 143 -> parseMutableSharedFlow.emit(
                    parse
                )
                133, 134, 135 -> parseMutableSharedFlow.emit(
                    parse
                )
                else -> if (decode[0].toInt() == 1) parseMutableSharedFlow.emit(
                    parse
                ) else {
                    parse.status = "error"
                    parseMutableSharedFlow.emit(parse)
                }
            }
        }
    }
}
