/*
 * Click handler for the front layer. A first click while layer 0 is selected only selects layer 1.
 * Later clicks add or edit that layer through the effect model.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import io.reactivex.rxjava3.functions.Consumer

internal class OneClickAddLayer<T : Any?>(
    private val view: View,
    private val activity: EffectW2Activity,
    private val binding: ActivityEffectW2Binding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        when (activity.mCurrentLayer.value) {
            // From layer 0 the click only switches the selection and adds nothing.
            0 -> activity.mCurrentLayer.value = 1
            1 -> {
                // With no effect loaded the click is dropped.
                val multiple = activity.mEffect ?: return
                val model = activity.effectModel
                val iContext = activity.iContext
                val blend = activity.mBlendMode
                val layers = activity.mLayers
                // With zero or one layer a new layer is added, with FrontHintUpdate as the
                // callback. Otherwise layer index 1 is edited in place, with FrontLayerSelect as
                // the callback.
                if (layers.size <= 1) model.addLayer(iContext, blend, multiple, layers, FrontHintUpdate(binding, activity))
                else model.editLayer(iContext, 1, blend, multiple, layers, FrontLayerSelect(binding, activity))
            }
        }
    }
}
