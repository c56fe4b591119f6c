/*
 * Callback for the white list dialog. It always shows the picked name in white_hint. For the
 * entries at index 3 and 4 it then opens a forced range dialog whose confirmed value is appended
 * to that name by WhiteRgbHintIndexUpdater or WhiteWHintIndexUpdater.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.other.showRangeDialog

internal class WhiteHintUpdater(
    private val applyView: View,
    private val activity: ControlVirtualDmxActivity
): Function2<Int, String, Unit> {

    override fun invoke(index: Int, hint: String) {
        // The name is set first so that every pick shows at once. For index 3 or 4 the range
        // callback later overwrites it as "name - value".
        ViewCompat.requireViewById<TextView>(applyView, R.id.white_hint).text = hint
        // Options 3 and 4 additionally ask for a range
        when (index) {
            3 -> activity.showRangeDialog(activity.getString(R.string.coding_white_rgb),
                activity.getString(R.string.coding_white_rgb_hint), isForced = true,
                onSure = WhiteRgbHintIndexUpdater(applyView, hint))
            4 -> activity.showRangeDialog(activity.getString(R.string.coding_white_w),
                activity.getString(R.string.coding_white_w_hint), isForced = true,
                onSure = WhiteWHintIndexUpdater(applyView, hint))
        }
    }
}
