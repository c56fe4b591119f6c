package com.evtenor.lamp_control.ui.home

import android.content.Intent
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.getDeviceType
import com.evtenor.lamp_control.ui.ble.d2000.TableD2Activity
import com.evtenor.lamp_control.ui.ble.mini1000.TableMiniActivity
import com.evtenor.lamp_control.ui.ble.mini512.ControlDmxActivity
import com.evtenor.lamp_control.ui.ble.mini_v2.ControlMiniV2Activity
import com.evtenor.lamp_control.ui.ble.q1.TableQ1Activity
import com.evtenor.lamp_control.ui.ble.s2000.TableActivity
import com.evtenor.lamp_control.ui.ble.ts.ControlTsActivity
import kotlinx.coroutines.delay

class NearVersionJump(
        private val fragment: NearFragment,
        private val result: DeviceParse,
        private val deviceId: String
) {
    suspend operator fun invoke() {
        fragment.mVersion = 0
        fragment.writeVersion(result.device)
        // Suspends 1000 ms so the version write comes before the screen switch.
        delay(1000L)
        // the control screen of the device's type; a T1-1000MINI of firmware V2.x has its own
        val screen = when (result.device?.getDeviceType()) {
            "1" -> TableActivity::class.java
            "2" -> TableQ1Activity::class.java
            "3" -> ControlTsActivity::class.java
            "4" -> ControlDmxActivity::class.java
            "5" -> TableD2Activity::class.java
            else -> if (fragment.mVersion >= 20) ControlMiniV2Activity::class.java else TableMiniActivity::class.java
        }
        val intent = Intent(fragment.requireContext(), screen)
        // These keys must match the ones the control screens read.
        intent.putExtra("adress", deviceId)
        // the version the device answered (0xEE), e.g. 21 for V2.1
        intent.putExtra("version", fragment.mVersion)
        fragment.startActivity(intent)
    }
}
