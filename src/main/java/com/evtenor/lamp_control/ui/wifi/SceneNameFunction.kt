/*
 * Maps a layer to its title, in the form a joinToString transform takes.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.model.LayerData

private object SceneNameFunction : (LayerData) -> CharSequence {
    override fun invoke(it: LayerData): CharSequence {
        return it.title
    }
}
