package com.evtenor.lamp_control.ui.ble.mini_v2

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ControlMiniV2ActivityResetFunctionRef(
    receiver: Any?
) : FunctionReferenceImpl(0, receiver, ControlMiniV2Activity::class.java, "writeReset", "writeReset()V", 0), () -> Unit {
    /**
     * The receiver must be a ControlMiniV2Activity, or this cast throws.
     */
    override fun invoke() {
        (receiver as ControlMiniV2Activity).writeReset()
    }
}
