/*
 * Applies a new memo string: it stores and shows the memo, saves it for mAdress, and then posts a
 * refresh event.
 */
package com.evtenor.lamp_control.ui.ble.q1

import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.databinding.ActivityControlQ1Binding
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt

class MemoInputHandler(
    private val owner: ControlQ1Activity,
    private val binding: ActivityControlQ1Binding
) : (String) -> Unit {
    override fun invoke(input: String) {
        owner.mMemo = input
        binding.ctrlMemo.text = input
        // An existing record keeps its password and takes the new memo. Otherwise a new DeviceMemo
        // is built from mAdress and the memo.
        val dbEntity =
            DeviceMemoExt.queryById(owner.mAdress)?.also { db ->
                db.inputMemo = input
            } ?: DeviceMemo(
                0, owner.mAdress, "", input
            )
        DeviceMemoExt.insert(dbEntity)
        LiveEventBus.get<String>("near_refresh").post("refresh")
    }
}
