/*
 * Connects the memo button of the table screen to the shared detail dialog. The view argument is
 * only taken by the constructor and not stored. The binding is kept so the input handler can reach
 * the screen.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityTableBinding
import com.evtenor.lamp_control.dialog.showDetailDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 备注
 */
class MemoClick(
    v: View,
    private val activity: TableActivity,
    private val binding: ActivityTableBinding,
) : Consumer<Unit> {

    /**
     * Opens the memo dialog filled with the current memo. The entered text goes to
     * MemoInputHandler, which saves and displays it.
     */
    override fun accept(t: Unit) {
        // Arguments are, in order, the starting text, the hint and the title. The hint and title
        // come from the activity's string resources.
        activity.showDetailDialog(
            activity.mMemo,
            activity.getString(R.string.ctrl_memo_hint),
            activity.getString(R.string.ctrl_memo_title),
            onSure = MemoInputHandler(activity, binding),
        )
    }
}
