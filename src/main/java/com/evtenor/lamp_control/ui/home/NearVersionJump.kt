package com.evtenor.lamp_control.ui.home

import android.content.Intent
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.ui.ble.mini1000.TableMiniActivity
import kotlinx.coroutines.delay

class NearVersionJump(
        private val fragment: NearFragment,
        private val result: DeviceParse,
        private val deviceId: String
) {
    suspend operator fun invoke() {
        fragment.writeVersion(result.device)
        // Suspends 1000 ms so the version write comes before the screen switch.
        delay(1000L)
        val intent = Intent(fragment.requireContext(), TableMiniActivity::class.java)
        // These keys must match the ones TableMiniActivity reads.
        intent.putExtra("adress", deviceId)
        intent.putExtra("version", 9)
        fragment.startActivity(intent)
    }
}
