/*
 * On each click, flips the visible flag of the activity's layer at index 0, then calls updateLayer
 * to apply it.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Unit

internal class ToggleLayerClick0(private val thisOneClick: View, private val activity: EffectActivity) : Consumer<Unit> {
    override fun accept(it: Unit) {
        val visible = activity.mLayers[0].visible
        activity.mLayers[0].visible = !visible
        activity.updateLayer()
    }
}
