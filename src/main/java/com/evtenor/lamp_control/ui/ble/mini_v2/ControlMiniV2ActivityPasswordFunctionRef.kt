package com.evtenor.lamp_control.ui.ble.mini_v2

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to modifyPassword; the receiver must be a ControlMiniV2Activity, or invoke
 * throws.
 */
internal class ControlMiniV2ActivityPasswordFunctionRef(
    receiver: Any?
) : FunctionReferenceImpl(1, receiver, ControlMiniV2Activity::class.java, "modifyPassword", "modifyPassword(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(password: String) {
        (receiver as ControlMiniV2Activity).modifyPassword(password)
    }
}
