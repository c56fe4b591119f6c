/*
 * Sets the activity's down state to the picked index plus one and ignores the text.
 */
package com.evtenor.lamp_control.ui.ble.ts

class DownStateIncrementer(val activity: ControlTsActivity) : ((Int, String) -> Unit) {
	override fun invoke(index: Int, text: String) {
		activity.mDownState.value = index + 1
	}
}
