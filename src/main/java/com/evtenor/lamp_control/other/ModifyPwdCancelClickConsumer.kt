/*
 * Click handler that closes the given dialog first and then runs the caller's cancel callback.
 */
package com.evtenor.lamp_control.other

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class ModifyPwdCancelClickConsumer(
        private val view: View,
        private val dialog: ModifyPwdDialog,
        private val onCancel: () -> Unit
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        dialog.dismiss()
        onCancel()
    }

}
