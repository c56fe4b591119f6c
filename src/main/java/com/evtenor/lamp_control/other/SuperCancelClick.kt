/*
 * Handles a cancel tap on the super-password dialog: it closes the dialog first, then calls the
 * cancel callback.
 */
package com.evtenor.lamp_control.other

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

// 超级密码取消点击
class SuperCancelClick(
    private val view: View,
    private val dialog: SuperDialog,
    private val onCancel: () -> Unit
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        dialog.dismiss()
        onCancel()
    }

}
