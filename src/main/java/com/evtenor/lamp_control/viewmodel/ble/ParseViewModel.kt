/*
 * Base for view models that turn device notifications into beans of type T: subclasses implement
 * decodeData, and values pushed on parseMutableSharedFlow reach collectors of parseSharedFlow.
 */
package com.evtenor.lamp_control.viewmodel.ble

import com.evtenor.lamp_control.model.DeviceNotify
import com.zenmevel.common_ui.base.BaseBean
import com.zenmevel.common_ui.viewmodel.BaseViewModel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

abstract class ParseViewModel<T : BaseBean> : BaseViewModel() {

    /**
     * Built with no replay and no buffer, so emit suspends until every current collector takes the
     * value, and a value emitted with no collector is lost.
     */
    val parseMutableSharedFlow: MutableSharedFlow<T> = MutableSharedFlow()

    val parseSharedFlow: SharedFlow<T> = parseMutableSharedFlow.asSharedFlow()

    /**
     * 解码数据
     */
    abstract fun decodeData(deviceNotify: DeviceNotify)

}
