/*
 * Checks the number typed into the range dialog when sure is tapped. Empty input shows the hint as
 * a toast, and values over 255 show a limit toast; both keep the dialog open. Otherwise the dialog
 * closes and onSure gets the value.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.DialogRangeInputBinding
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.shortToast
import io.reactivex.rxjava3.functions.Consumer

class RangeSureClickConsumer(
    private val view: View,
    private val binding: DialogRangeInputBinding,
    private val context: Context,
    private val hint: String,
    private val dialog: RangeDialog,
    private val onSure: (Int) -> Unit
) :Consumer<Unit>{
    override fun accept(t: Unit) {
        val input = binding.dialogInput.text.toString().orEmpty()

        if (input.isEmpty()) {
            context.shortToast(hint)
            return
        }

        // The empty case already returned, so the isNotEmpty branch always holds here. Text that
        // does not parse as an Int, such as "abc" or "99999999999", becomes 0 and passes the check
        // below.
        val value = if (input.isNotEmpty()) input.toIntOrNull() ?: 0 else 0
        // 255 itself is accepted, while "256" shows the toast and returns without closing.
        if (value > 255) {
            context.shortToast(R.string.coding_white_max)
            return
        }

        dialog.dismiss()
        onSure.invoke(value)
    }
}
