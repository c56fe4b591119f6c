package com.evtenor.lamp_control.ui.ble.s2000

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds writeReset of the given activity as a no-argument callback.
 */
internal class ResetRef(
    activity: TableActivity,
) : FunctionReferenceImpl(0, activity, TableActivity::class.java, "writeReset", "writeReset()V", 0), () -> Unit {

    override fun invoke() {
        (receiver as TableActivity).writeReset()
    }
}
