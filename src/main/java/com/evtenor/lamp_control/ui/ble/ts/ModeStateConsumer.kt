/*
 * On click, sets the mode state to 0x02 locally, then sends that mode with writeState.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class ModeStateConsumer(
	private val view: View,
	private val activity: ControlTsActivity
) : Consumer<Unit> {
	override fun accept(unit: Unit) {
		activity.mModeState.value = 0x02

		activity.writeState(0x02)
	}
}
