/*
 * Long-press handler that asks the user to confirm before deleting the front layer, passing
 * FrontLayerRemove as the dialog's confirm action.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.zenmevel.common_ui.utils.showHintDialog
import io.reactivex.rxjava3.functions.Consumer

internal class LongClickDeleteLayer<T : Any?>(
    private val view: View,
    private val activity: EffectW2Activity,
    private val binding: ActivityEffectW2Binding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // Does nothing unless layer 1 is selected and more than one layer exists, so this handler
        // never offers to delete the only layer.
        if (activity.mCurrentLayer.value != 1 || activity.mLayers.size <= 1) return
        activity.showHintDialog(hint = activity.getString(R.string.effect_layer_del), onSure = FrontLayerRemove(activity, binding))
    }
}
