/*
 * When the click stream emits, opens a countdown picker preset from the ctrlDown1 text and passes
 * Ctrl1TextSetter(binding) as the callback for the picked time.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityControlTsBinding
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common_ui.utils.showCountDialog
import io.reactivex.rxjava3.functions.Consumer

class ControlTsInitListenerOneClick15<T> (
  private val oneClickView: View,
  private val binding: ActivityControlTsBinding,
  private val activity: ControlTsActivity,
) : Consumer<Unit> {
  override fun accept(it: Unit) {
    val content = binding.ctrlDown1.text.toString().orEmpty()
    // An empty field leaves all three values at -1, and they are passed to the dialog that way.
    var hours = -1
    var minutes = -1
    var seconds = -1
    if (content.isNotEmpty()) {
      // Parses "hh:mm:ss", where any part that is not a number becomes 0; for example, "01:xx:30"
      // gives 1, 0 and 30.
      val resultList = content.split(":")
      hours = resultList[0].toIntOrNull() ?: 0
      minutes = resultList[1].toIntOrNull() ?: 0
      seconds = resultList[2].toIntOrNull() ?: 0
    }

    activity.showCountDialog(
      initHour = hours,
      initMinute = minutes,
      initSecond = seconds,
      callback = Ctrl1TextSetter(binding)
    )
  }
}
