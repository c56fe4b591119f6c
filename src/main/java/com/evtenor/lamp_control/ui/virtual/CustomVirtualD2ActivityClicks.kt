/*
 * Rx click consumers for the custom screen's rows of the virtual demo. Each opens a list or colour
 * picker, stores the choice in CustomVirtualD2Activity's fields, and calls updateAnime so the
 * preview redraws. The activity owns all state; these classes only read and write it, and nothing
 * is sent to a device.
 */
package com.evtenor.lamp_control.ui.virtual

import android.graphics.Color
import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.customDmx
import com.evtenor.lamp_control.constants.gradientDmx
import com.evtenor.lamp_control.constants.matrixDirect
import com.evtenor.lamp_control.constants.stripDirect
import com.evtenor.lamp_control.databinding.ActivityCustomD2Binding
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * The rows of the T1-2000D demo's custom screen. Each choice changes the preview only.
 */
class ModeClick(
    private val view: View,
    private val activity: CustomVirtualD2Activity,
    private val binding: ActivityCustomD2Binding
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // A null mModeIndex value preselects index 0; the chosen index is stored and the preview
        // redrawn.
        activity.showListDialog(activity.getString(R.string.custom_mode), activity.mModeIndex.value ?: 0, customDmx()) { which, _ ->
            activity.mModeIndex.value = which
            activity.updateAnime()
        }
    }
}

/** Strips and matrices offer different directions. */
class DirectClick(
    private val view: View,
    private val activity: CustomVirtualD2Activity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // mLampMode 0 uses the strip directions and any other value uses the matrix directions.
        // The same mDirectIndex serves both lists.
        val directs = if (activity.mLampMode == 0) stripDirect() else matrixDirect()
        // The dialog shows direction names but stores only the index, so the index must stay valid
        // for whichever list is shown.
        activity.showListDialog(index = activity.mDirectIndex, items = directs.map { it.name }) { which, _ ->
            activity.mDirectIndex = which
            activity.updateAnime()
        }
    }
}

class WayClick(
    private val view: View,
    private val activity: CustomVirtualD2Activity,
    private val binding: ActivityCustomD2Binding
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        activity.showListDialog(activity.getString(R.string.custom_way), activity.mGradientType, gradientDmx()) { which, name ->
            activity.mGradientType = which
            // Unlike the mode and direction rows, this row updates its own label with the chosen
            // name.
            binding.customWay.text = name
            activity.updateAnime()
        }
    }
}

/** The gradient row shows or hides its slider. */
class GradClick(
    private val view: View,
    private val binding: ActivityCustomD2Binding
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // Each click flips the slider between visible and gone; no value changes.
        binding.customGrad.visibility =
            if (binding.customGrad.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}

class BackClick(
    private val view: View,
    private val activity: CustomVirtualD2Activity,
    private val binding: ActivityCustomD2Binding
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // A background of 0 is treated as unset, so the picker opens on black. Alpha is off, so
        // only opaque colours are picked. On selection the colour is stored, painted on the row
        // and the preview is redrawn.
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(if (activity.mBackground == 0) Color.BLACK else activity.mBackground)
            .setAlphaEnable(false)
            .setOnColorSelected {
                activity.mBackground = it.color
                binding.customBack.setBackgroundColor(it.color)
                activity.updateAnime()
            }
            .create()
            .show(activity.supportFragmentManager, "color_picker")
    }
}
