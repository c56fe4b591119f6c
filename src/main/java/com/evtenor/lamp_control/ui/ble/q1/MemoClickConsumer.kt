/*
 * On a click event, opens a memo edit dialog prefilled with the current memo, but only when
 * mAdressList holds exactly one address.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityControlQ1Binding
import com.evtenor.lamp_control.dialog.showDetailDialog
import io.reactivex.rxjava3.functions.Consumer

class MemoClickConsumer(
    private val clickedView: View,
    private val owner: ControlQ1Activity,
    private val binding: ActivityControlQ1Binding
) : Consumer<Unit> {

    /**
     * 备注
     */
    override fun accept(unit: Unit) {
        if (owner.mAdressList.isNotEmpty() && owner.mAdressList.size == 1) {
            // MemoInputHandler is passed as the middle of three callbacks; the first and last are
            // empty lambdas.
            owner.showDetailDialog(
                owner.mMemo,
                owner.getString(R.string.ctrl_memo_hint),
                owner.getString(R.string.ctrl_memo_title),
                {}, MemoInputHandler(owner, binding), {}
            )
        }
    }
}
