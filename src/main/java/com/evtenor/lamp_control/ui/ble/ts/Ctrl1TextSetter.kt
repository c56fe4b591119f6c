/*
 * Time callback that ignores the hour, minute and second and shows only the formatted string in
 * ctrlDown1.
 */
package com.evtenor.lamp_control.ui.ble.ts

import com.evtenor.lamp_control.databinding.ActivityControlTsBinding

class Ctrl1TextSetter(private val binding: ActivityControlTsBinding) :
	((Int, Int, Int, String) -> Unit) {
	override fun invoke(hour: Int, minute: Int, second: Int, str: String) {
		binding.ctrlDown1.text = str
	}
}
