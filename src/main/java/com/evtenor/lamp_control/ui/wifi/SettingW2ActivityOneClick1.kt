/*
 * Handles a click by opening a text dialog prefilled with the current memo, or an empty string
 * when there is no config. On confirm it shows loading, passes through verifyId, stores the text
 * in mConfig, shows it in setMemo and saves the config as JSON through sqlManager. Loading is
 * dismissed once that save completes.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import android.widget.EditText

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.GsonUtils
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.dialog.showDetailDialog

import io.reactivex.rxjava3.functions.Consumer

import kotlinx.coroutines.launch

class SettingW2ActivityOneClick1(
    private val view: View,
    private val activity: SettingW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.showDetailDialog(
            activity.mConfig?.memo ?: "",
            activity.getString(R.string.ctrl_memo_hint),
            activity.getString(R.string.ctrl_memo_title),
            { editText: EditText ->
                editText.setSelection(editText.text.length)
            },
            { content ->
                activity.showLoading()
                activity.verifyId {
                    activity.mConfig?.memo = content
                    activity.lifecycleScope.launch {
                        // The label is updated before the save is awaited, so it shows the new
                        // text while the write is still pending.
                        binding.setMemo.text = content
                        activity.sqlManager
                            .updateUserData(GsonUtils.toJson(activity.mConfig), it)
                            .await()
                        activity.dismissLoading()
                    }
                }
            }
        )
    }
}
