/*
 * Handles a memo click only when exactly one address is selected. It opens a dialog prefilled with
 * the current memo. On confirm it sets the activity's memo and the ctrlMemo label, saves the memo
 * for that address, and posts "refresh" on the near_refresh event bus channel.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityControlTsBinding
import com.evtenor.lamp_control.dialog.showDetailDialog
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import io.reactivex.rxjava3.functions.Consumer

class MemoClickConsumer(
	private val view: View,
	private val activity: ControlTsActivity,
	private val binding: ActivityControlTsBinding
) : Consumer<Unit> {
	override fun accept(unit: Unit) {
		if (activity.mAdressList.isEmpty() || activity.mAdressList.size != 1) return
		activity.showDetailDialog(activity.mMemo, activity.getString(R.string.ctrl_memo_hint),
			activity.getString(R.string.ctrl_memo_title), onSure = { memo ->
			activity.mMemo = memo
			binding.ctrlMemo.text = memo

			val entity = DeviceMemoExt.queryById(activity.mAdress)?.apply {
				// Updating the queried entry keeps its other fields, such as a saved password,
				// while a new entry carries only the memo.
				inputMemo = memo
			} ?: DeviceMemo(
				deviceId = activity.mAdress,
				inputMemo = memo
			)
			DeviceMemoExt.insert(entity)

			LiveEventBus.get<String>("near_refresh").post("refresh")
		})
	}
}
