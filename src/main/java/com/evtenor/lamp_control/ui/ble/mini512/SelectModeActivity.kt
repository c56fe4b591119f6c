/*
 * Has no layout of its own and shows nothing. When the addresses do not resolve to exactly one
 * connected device, it opens the target screen at once with default extras. Otherwise it starts
 * decoding notifications, sends a 0x23 read, waits for the first 0x23 parse and opens the screen
 * with the DmxConfig built from it. Both collectors are launched on lifecycleScope before
 * writeData, and that scope starts them right away, so they are already collecting when the reply
 * arrives.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.model.DmxConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.viewmodel.DmxViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The chooser behind ControlDmxActivity's tiles: "mode" 1 canvas, 2 modes, 3 custom, 5 favourites.
 * It reads what the controller plays (0x23, from a single device as every DMX screen reads) and
 * opens the tile's screen with it ("mode", "play", "current", the static RGB), then leaves.
 */
class SelectModeActivity : AppCompatActivity() {

    /**
     * A comma-separated list of addresses, passed on unchanged to the opened screen.
     */
    private val mAdress by extraString("adress")
    /**
     * The tile number that chooses which screen open starts.
     */
    private val mTile by extraInt("mode")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]
        val decoder = ViewModelProvider(this)[DmxViewModel::class.java]
        val devices = viewModel.getConnectedDevices(mAdress.split(","))
        // With no config, the screen gets mode -1, play 1, current -1 and, for the canvas, RGB 0,
        // 0, 0.
        if (devices.size != 1) return open(null)
        lifecycleScope.launch { viewModel.nofitySharedFlow.collect { if (it.status == "receive") decoder.decodeData(it) } }
        lifecycleScope.launch {
            // first suspends until a 0x23 parse arrives and then stops collecting. There is no
            // timeout, so the chooser waits until the reply comes.
            val parse = decoder.parseSharedFlow.first { it.cmd == 0x23 }
            open(DmxConfig(devices[0], parse.data))
        }
        viewModel.writeData(devices[0], devices[0].tag, 0x23.createFrame())
    }

    private fun open(config: DmxConfig?) {
        val intent = when (mTile) {
            // Only the canvas screen gets the static RGB, with 0 for each channel when there is no
            // config.
            1 -> Intent(this, PaletteDmxActivity::class.java).putExtra("red", config?.colorR ?: 0)
                .putExtra("green", config?.colorG ?: 0).putExtra("blue", config?.colorB ?: 0)
            2 -> Intent(this, ModeDmxActivity::class.java)
            3 -> Intent(this, CustomDmxActivity::class.java)
            // in the favourites the controller plays the entry it keeps as its cycle index
            else -> Intent(this, CollectDmxActivity::class.java).putExtra("current", config?.cycleIndex ?: -1)
        }
        // Only the favourites branch has already set "current", so every other tile gets
        // config.current here.
        if (!intent.hasExtra("current")) intent.putExtra("current", config?.current ?: -1)
        startActivity(intent.putExtra("adress", mAdress).putExtra("mode", config?.mode ?: -1).putExtra("play", config?.playMode ?: 1))
        // finish removes the chooser, so going back returns to the screen that opened it.
        finish()
    }
}
