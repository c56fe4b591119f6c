/*
 * On click, checks the countdown form and then starts either countdown mode or cycle mode on the
 * activity. Three checks run in order, and each one returns after a toast: no option chosen, no
 * first time, and a second time field that is visible but empty.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.view.View
import androidx.core.view.isVisible
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityControlTsBinding
import com.zenmevel.common.extend.orEmpty
import io.reactivex.rxjava3.functions.Consumer

class ControlTsInitListenerOneClick23<T> (
  private val oneClickView: View,
  private val binding: ActivityControlTsBinding,
  private val activity: ControlTsActivity,
) : Consumer<Unit> {
  override fun accept(it: Unit) {
    if (binding.ctrlDtype.text.toString().orEmpty().isEmpty()) {
      activity.showToast(R.string.time_down_nodata)
      return
    }
    if (binding.ctrlDown1.text.toString().orEmpty().isEmpty()) {
      activity.showToast(R.string.time_down_notime)
      return
    }
    // The second time is only required while its row is shown.
    if (binding.ctrlDown2Ll.isVisible && binding.ctrlDown2.text.toString().orEmpty().isEmpty()) {
      activity.showToast(R.string.time_down_notime)
      return
    }

    // Any value outside 1–4, including null, falls through, and nothing is written.
    when(activity.mDownState.value) {
      1, 2 -> {  // 倒计时控制
        activity.writeCount()
        activity.writeType(3)
        activity.mModeState.value = 2
        activity.writeState(2)
      }

      3, 4 -> {  // 循环控制
        activity.writeCycle()
        activity.writeType(2)
        activity.mModeState.value = 2
        activity.writeState(2)
      }
    }
  }
}
