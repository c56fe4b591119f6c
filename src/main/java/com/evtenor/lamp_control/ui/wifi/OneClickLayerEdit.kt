/*
 * Click handler for the back layer, mirroring the front-layer handler. On layer 1 it selects layer
 * 0, and on layer 0 it edits layer index 0.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import io.reactivex.rxjava3.functions.Consumer

internal class OneClickLayerEdit<T : Any?>(
    private val view: View,
    private val activity: EffectW2Activity,
    private val binding: ActivityEffectW2Binding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        when (activity.mCurrentLayer.value) {
            0 -> {
                // With no effect loaded the click is ignored. Otherwise BackHintUpdate is passed
                // as the edit callback.
                val multiple = activity.mEffect ?: return
                activity.effectModel.editLayer(activity.iContext, 0, activity.mBlendMode, multiple, activity.mLayers, BackHintUpdate(binding, activity))
            }
            1 -> activity.mCurrentLayer.value = 0
        }
    }
}
