/*
 * Toggles the device between modes 1 and 2. Mode 2 switches to 1, and any other value switches to
 * 2. Mode 1 gives circular nodes, the accent sync background and a started sync task. Mode 2
 * removes node shapes, uses the light background and stops syncing.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityTextBinding
import com.zenmevel.ledeffects.model.Shape
import io.reactivex.rxjava3.functions.Consumer

class TextModeToggle(
    private val view: View,
    private val activity: TextActivity,
    private val binding: ActivityTextBinding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        val nextMode: Int
        if (activity.mCurrentMode == 2) {
            nextMode = 1
            activity.getViewModel().writeMode(nextMode, true) {
                // The stored mode and the preview change only inside the callback given to
                // writeMode, not before the write is issued.
                activity.mCurrentMode = nextMode
                binding.textView.setNodeShape(Shape.CIRCLE)
                binding.textSync.setBackgroundResource(ResConst.accentOva)
                activity.startSyncTask()
            }
        } else {
            nextMode = 2
            activity.getViewModel().writeMode(nextMode, true) {
                activity.mCurrentMode = nextMode
                binding.textView.setNodeShape(Shape.NONE)
                binding.textSync.setBackgroundResource(ResConst.lightOva)
                activity.stopSyncTask()
            }
        }
    }
}
