/*
 * Error handler that prints the throwable's stack trace and nothing else.
 */
package com.evtenor.lamp_control.ui.wifi

import io.reactivex.rxjava3.functions.Consumer

object SettingW2ActivityOneClick12 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
