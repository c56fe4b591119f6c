/*
 * Starts pairing by keeping the button and hint on the activity for later updates, then sending a
 * frame built from 243. The button is disabled while pairing is in progress.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.widget.Button
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.other.createFrame

class PairButtonAction(
    private val owner: ReceiveDmxActivity
) : (Button, TextView) -> Unit {
    override fun invoke(btn: Button, hint: TextView) {
        with(owner) {
            pairButton = btn
            pairHint = hint
            // The frame goes to the first address, and first() throws if the address list is
            // empty.
            getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 243.createFrame())
            btn.text = getString(R.string.remote_pair_doing)
            btn.isEnabled = false
        }
    }
}
