/*
 * Shows the remote_pair_doing string on the given button and disables it, so the button ignores
 * taps until something enables it again.
 */
package com.evtenor.lamp_control.ui.virtual

import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.evtenor.lamp_control.R

class PairingButtonUpdater(
    private val activity: Context,
) : (Button, TextView) -> Unit {
    override fun invoke(btn: Button, status: TextView) {
        btn.text = activity.getString(R.string.remote_pair_doing)
        btn.isEnabled = false
    }
}
