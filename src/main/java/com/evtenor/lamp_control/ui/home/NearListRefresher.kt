/*
 * Callback that redraws every row of the fragment's list proxy.
 */
package com.evtenor.lamp_control.ui.home

class NearListRefresher(private val fragment: NearFragment) : () -> Unit {
    override fun invoke() {
        fragment.mProxy.notifyDataSetChanged()
    }
}
