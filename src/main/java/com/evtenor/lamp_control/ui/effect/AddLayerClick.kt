/*
 * Rx click consumer that asks the activity's effect model to add a layer, handing it the activity
 * context, current blend mode, effect and layer list.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityEffectBinding
import io.reactivex.rxjava3.functions.Consumer

internal class AddLayerClick(
    private val view: View,
    private val activity: EffectActivity,
    private val binding: ActivityEffectBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // Nothing happens while the activity holds no effect.
        activity.mEffect?.let { multiple ->
            activity.effectModel.addLayer(
                activity.iContext, activity.mBlendMode, multiple,
                activity.mLayers, binding
            )
        }
    }
}
