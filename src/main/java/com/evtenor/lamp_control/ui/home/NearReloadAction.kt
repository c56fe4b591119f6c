/*
 * Callback that reruns the fragment's getData.
 */
package com.evtenor.lamp_control.ui.home

class NearReloadAction(private val fragment: NearFragment) : () -> Unit {
    override fun invoke() {
        fragment.getData()
    }
}
