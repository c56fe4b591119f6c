package com.evtenor.lamp_control.ui.ble.s2000

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds modifyPassword of the given activity as a (String) -> Unit callback.
 */
internal class ModifyPasswordRef(
    activity: TableActivity,
) : FunctionReferenceImpl(1, activity, TableActivity::class.java, "modifyPassword", "modifyPassword(Ljava/lang/String;)V", 0), (String) -> Unit {

    override fun invoke(value: String) {
        (receiver as TableActivity).modifyPassword(value)
    }
}
