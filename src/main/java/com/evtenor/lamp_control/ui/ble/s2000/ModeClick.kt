/*
 * Opens ModeActivity for the current address with the lamp's play mode and SD file count. Each
 * value falls back to 0 when no config has been received.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.content.Intent
import android.view.View
import io.reactivex.rxjava3.functions.Consumer

/**
 * 模式: opens the mode list in the lamp's play mode, with its SD file count.
 */
internal class ModeClick(
    private val view: View,
    private val activity: TableActivity,
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        val config = activity.mConfig
        activity.startActivity(
            Intent(activity, ModeActivity::class.java).putExtra("adress", activity.mAdress)
                .putExtra("mode", config?.playMode ?: 0).putExtra("count", config?.sdCount ?: 0)
        )
    }
}
