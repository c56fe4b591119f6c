/*
 * On each emission, opens a detail dialog for the memo, titled and hinted from string resources.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.dialog.showDetailDialog

import io.reactivex.rxjava3.functions.Consumer

class MemoDialogConsumer(
    private val oneClick: View,
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // Confirming shows the entered memo in the memo row.
        activity.showDetailDialog(
            content = "测试备注",
            hint = activity.getString(R.string.ctrl_memo_hint),
            title = activity.getString(R.string.ctrl_memo_title),
            onSure = { memo -> binding.setMemo.text = memo }
        )
    }

}
