/*
 * Each Unit emission opens the memo detail dialog with the activity's current mMemo and localized
 * hint and title strings. Its onSure callback is a MemoInputHandler holding a property reference
 * to mMemo plus the binding, so it works on the live property rather than a copied value.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import com.evtenor.lamp_control.dialog.showDetailDialog
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Unit

class ShowDetailDialogConsumer(
    private val view: View,
    private val activity: ControlVirtualDmxActivity,
    private val binding: ActivityControlVirtualBinding
) :
    Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.showDetailDialog(
            activity.mMemo,
            activity.getString(R.string.ctrl_memo_hint),
            activity.getString(R.string.ctrl_memo_title),
            onSure = MemoInputHandler(activity::mMemo, binding)
        )
    }
}
