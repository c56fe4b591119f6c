/*
 * Each click opens a memo edit dialog, prefilled with the activity's current memo. Confirming
 * hands the text to MemoInputListener, which shows, saves and sends it.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityTableD2Binding
import com.evtenor.lamp_control.dialog.showDetailDialog
import io.reactivex.rxjava3.functions.Consumer

internal class MemoClickConsumer(
    private val view: View,
    private val activity: TableD2Activity,
    private val binding: ActivityTableD2Binding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // The Unit payload carries no data, so every click builds a fresh dialog and listener.
        activity.showDetailDialog(
            content = activity.mMemo,
            hint = activity.getString(R.string.ctrl_memo_hint),
            title = activity.getString(R.string.ctrl_memo_title),
            onSure = MemoInputListener(
                activity = activity,
                binding = binding
            )
        )
    }
}
