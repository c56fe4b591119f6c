/*
 * Click handler that toggles between modes 1 and 2. It asks the view model to write the other mode
 * with show set, and the UI changes happen only in the success callback.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityImageBinding
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Unit

internal class ImageModeToggleClick(
    private val view: View,
    private val activity: ImageActivity,
    private val binding: ActivityImageBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // Any value other than 2 goes to the else branch and requests mode 2.
        if (activity.mCurrentMode == 2) {
            activity.getViewModel().writeMode(
                value = 1,
                show = true,
                onSuccess = CircleModeAction(activity, binding),
            )
        } else {
            activity.getViewModel().writeMode(
                value = 2,
                show = true,
                onSuccess = LightModeAction(activity, binding),
            )
        }
    }
}
