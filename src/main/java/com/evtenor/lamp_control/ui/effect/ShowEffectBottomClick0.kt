/*
 * Rx click consumer that calls showEffectBottom on the activity with index 0 and a BlendMenuClick
 * bound to the same activity and binding.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import com.evtenor.lamp_control.dialog.showEffectBottom
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Unit

internal class ShowEffectBottomClick0(
    private val thisOneClick: View,
    private val activity: EffectActivity,
    private val binding: ActivityEffectBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // A fresh BlendMenuClick is built on every click.
        activity.showEffectBottom(
            0,
            BlendMenuClick(
                activity,
                binding
            )
        )
    }
}
